package unnamed;

final class SampleReader {
    // a texture operation's row cache: [0] int[][] rows, [1] boolean[] {the row returned is new: compute it}
    static final int[] read(int guard, int row, Object[] cache) {
        int[][] rows = (int[][]) cache[0];
        boolean[] fresh = (boolean[]) cache[1];
        // Tells the caller the row was just allocated, all zeros, and must be filled. A cached row
        // keeps its values.
        fresh[0] = rows[row] == null;
        if (fresh[0]) {
            rows[row] = new int[SizeHolder.size];
        }
        return rows[row];
    }
}
