package unnamed;

final class CameraMath {

    // The place of the camera whose transform this is: the translation taken back through the axes.
    static final void getTranslation(float[] result, int guard, Object[] transform) {
        float[] m = (float[]) transform[0];
        // m[5], m[6] and m[9] hold the translation. Each result is its dot product with one axis,
        // negated.
        result[0] = -(m[11] * m[5] + m[3] * m[6] + m[8] * m[9]);
        result[1] = -(m[0] * m[5] + m[2] * m[6] + m[7] * m[9]);
        result[2] = -(m[1] * m[5] + m[4] * m[6] + m[10] * m[9]);
    }
}
