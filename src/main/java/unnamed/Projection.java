package unnamed;

final class Projection {
    static int[] xBuffer = new int[0];

    // Fills the 4x4 of a matrix record (column by column) that takes the view's x, y, z (z forward, y down)
    // to the surface's -1..1, z from near to far to -1..1: orthographic (x * scale / unit from the centre)
    // when orthographic is 1, else in perspective (x * scale / z).
    static final void build(int centreX, int scaleX, int scaleY, int centreY, float far, int width, float near,
            Object[] matrix, int orthographic, int height, float unit) {
        float[] m = new float[16];
        // Moves the centre from pixels to -1..1, so a centre of 320 in a width of 640 gives 0.
        float shiftX = 2.0f * centreX / width - 1.0f;
        // Flipped because screen y grows downward.
        float shiftY = 1.0f - 2.0f * centreY / height;
        if (orthographic == 1) {
            m[0] = 2.0f * scaleX / (unit * width);
            // Negative so that y pointing down becomes y pointing up.
            m[5] = -2.0f * scaleY / (unit * height);
            m[10] = 2.0f / (far - near);
            m[12] = shiftX;
            m[13] = shiftY;
            m[14] = -(far + near) / (far - near);
            m[15] = 1.0f;
        } else {
            m[0] = 2.0f * scaleX / width;
            m[5] = -2.0f * scaleY / height;
            m[8] = shiftX;
            m[9] = shiftY;
            // After the divide by z (m[11]), depth is -1 at near and 1 at far. If near equals far,
            // the result is infinite.
            m[10] = (far + near) / (far - near);
            m[11] = 1.0f;
            m[14] = -2.0f * far * near / (far - near);
        }
        // Puts a new array at [1]; the record's other slots are unchanged.
        matrix[1] = m;
    }
}
