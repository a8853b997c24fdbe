// Stand-in for the software toolkit's ground (a TileGrid): it draws nothing and keeps each light's mask it is
// handed, in the order it got them, as {light, mask}.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask arrays are kept by reference, not copied, and the masks list is never cleared; of the
 * lookups, h always answers null and acceptNode false.
 */
final class SoftwareGround extends TileGrid {
    final List<Object[]> masks = new ArrayList<>();

    SoftwareGround(int sizeX, int sizeY, int shift, int[][] tileData) {
        super(sizeX, sizeY, shift, tileData);
    }

    @Override
    final void applyState(Object[] light, int[] mask) {
        masks.add(new Object[] {light, mask});
    }

    @Override
    final void l() {
    }

    @Override
    final void DA(int tileX, int tileY, int level) {
    }

    @Override
    final void markTiles(int x, int y, int samples, boolean[][] mask, boolean variable, int length) {
    }

    @Override
    final void rebuildBatch(int topY, int version, int[] xs, int[] ys, int[] zs, int[] luminance, int[] first, int[] second,
            int[] third, int[] textures, int[] colours, int[] versions, int[] blocks, Object[] material, boolean layer) {
    }

    @Override
    final void touchCell(int x, int y) {
    }

    @Override
    final void flagTiles(int firstCol, int lastCol, int firstRow, int lastRow, int firstLevel, int lastLevel, int radius,
            boolean[][] mask) {
    }

    @Override
    final void submitBatch(int topY, int version, int[] xs, int[] ys, int[] zs, int[] luminance, int[] textures, int[] colours,
            int[] versions, int[] blocks, Object[] material, boolean layer) {
    }

    @Override
    final MatrixOps h(int x, int y, MatrixOps next) {
        return null;
    }

    @Override
    final void ja(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add) {
    }

    @Override
    final void GA(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add) {
    }

    @Override
    final boolean acceptNode(MatrixOps node, int tileX, int tileY, int level, int upper, boolean add) {
        return false;
    }
}
