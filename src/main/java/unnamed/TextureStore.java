package unnamed;

// The texture provider: texture records ([0] boolean[], [3] short[] whose [0] is the average colour)
// loaded from an archive by Pool's loader.
final class TextureStore implements ArrayProvider {
    static TextureStore instance;
    private final Object[] loader;

    TextureStore(Object[] archive) {
        this.loader = new Object[] {ArrayFactory3.create(0, new Object[2], 64), archive};
    }

    public Object[] getObjectArray(int texture, int guard) {
        return Pool.get(texture, this.loader, guard);
    }

    public float[] buildFloatArray(int resourceType, int programStart, boolean holdLock, int encodingId, float instructionLength, int length) {
        throw new UnsupportedOperationException();
    }

    public int[] buildIntTable(int precisionDigits, int offset, float maxValue, int resourceType, int valueCount, boolean lineNumber) {
        throw new UnsupportedOperationException();
    }

    public int[] createIntArray(int len, boolean clearIfInUse, float maxValue, boolean holdLock, int resourceType, int programStart) {
        throw new UnsupportedOperationException();
    }

    public boolean isReady(int poolStart, boolean checkLocked) {
        throw new UnsupportedOperationException();
    }
}
