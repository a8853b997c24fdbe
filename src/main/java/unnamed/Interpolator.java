package unnamed;

final class Interpolator {
    // row of input index of a texture operation ([0] its inputs, each an int[][] of rows)
    static final int[] get(int index, Object[] operation, int row, byte guard) {
        // There are no bounds checks, so an index or row out of range throws.
        return ((int[][]) ((Object[]) operation[0])[index])[row];
    }
}
