package unnamed;

final class DepthSolver {

    // The far plane of the projection in the 4x4 at [1] of a matrix record: where z and w of the clip meet.
    static final float solve(byte guard, Object[] projection) {
        float[] m = (float[]) projection[1];
        // Equal m[10] and m[11] divide by zero, which gives infinity or NaN.
        return (m[15] - m[14]) / (m[10] - m[11]);
    }
}
