package unnamed;

final class ArrayReset {
    // loader: [0] int[] {the checkerboard's floor, the count of floors}, [1] its cache, [2] its archive
    static final Object[] get(Object[] loader, boolean flag, int index) {
        return Pool.load((Object[]) loader[1], (Object[]) loader[2], index);
    }

    static final void reset(Object[][] arrays, byte guard) {
        // Nulls the outer slots only; the inner arrays themselves are not touched.
        java.util.Arrays.fill(arrays, null);
    }
}
