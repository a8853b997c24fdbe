package unnamed;

final class PreUpdate {

    // Writes the 4x4 form (column by column) of a matrix record's axes and translation to its [1].
    static final void run(byte guard, Object[] matrix) {
        float[] m = (float[]) matrix[0];
        float[] full = (float[]) matrix[1];
        // The axis layout matches MatrixFactory, so an identity record becomes the identity 4x4.
        full[0] = m[11];
        full[1] = m[3];
        full[2] = m[8];
        full[4] = m[0];
        full[5] = m[2];
        full[6] = m[7];
        full[8] = m[1];
        full[9] = m[4];
        full[10] = m[10];
        full[12] = m[5];
        full[13] = m[6];
        full[14] = m[9];
        // Entries 3, 7 and 11 keep whatever they held.
        full[15] = 1.0f;
    }
}
