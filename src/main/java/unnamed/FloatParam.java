package unnamed;

final class FloatParam {

    // the light record: [2] float[] {intensity}
    static final float read(byte guard, Object[] light) {
        // Reads the light's own array, so later writes to it show here.
        return ((float[]) light[2])[0];
    }
}
