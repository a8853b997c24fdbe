package unnamed;

final class MatrixFactory {

    // The identity: the axes at [11] [3] [8], [0] [2] [7], [1] [4] [10] and the translation at [5] [6] [9]
    // of [0], and the 4x4 form at [1].
    static final Object[] create(Object[] matrix, byte guard) {
        float[] axes = new float[12];
        // These are the axes' diagonal entries. Every other entry, translation included, starts at
        // zero.
        axes[11] = axes[2] = axes[10] = 1.0f;
        float[] full = new float[16];
        full[0] = full[5] = full[10] = full[15] = 1.0f;
        matrix[0] = axes;
        matrix[1] = full;
        return matrix;
    }
}
