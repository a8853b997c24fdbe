/*
 * Abstract terrain grid holding per-tile int data along with its sizes. It declares the operations
 * that subclasses implement for batches, tile flags, cells and per-tile nodes.
 */
package unnamed;

abstract class TileGrid {
    /**
     * Shared static three-dimensional array of tile records, null until assigned.
     */
    static Object[][][] tiles;
    /**
     * Indexed [x][z]; SlotEntry reads each value as the ground height at that tile, with y growing
     * downward, in the same units as its own position shifted right by 10.
     */
    int[][] tileData;
    int sizeX;
    int sizeY;

    /**
     * Keeps the array it is given, not a copy, so any later change to that array shows through
     * this grid.
     */
    TileGrid(int sizeX, int sizeY, int shift, int[][] tileData) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.tileData = tileData;
    }

    abstract void l();

    abstract void DA(int tileX, int tileY, int level);

    abstract void applyState(Object[] light, int[] mask);

    abstract void markTiles(int x, int y, int samples, boolean[][] mask, boolean variable, int length);

    abstract void rebuildBatch(int topY, int version, int[] xs, int[] ys, int[] zs, int[] luminance, int[] first, int[] second,
            int[] third, int[] textures, int[] colours, int[] versions, int[] blocks, Object[] material, boolean layer);

    abstract void touchCell(int x, int y);

    abstract void flagTiles(int firstCol, int lastCol, int firstRow, int lastRow, int firstLevel, int lastLevel, int radius,
            boolean[][] mask);

    abstract void submitBatch(int topY, int version, int[] xs, int[] ys, int[] zs, int[] luminance, int[] textures, int[] colours,
            int[] versions, int[] blocks, Object[] material, boolean layer);

    abstract MatrixOps h(int x, int y, MatrixOps next);

    abstract void ja(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add);

    abstract void GA(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add);

    abstract boolean acceptNode(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add);
}
