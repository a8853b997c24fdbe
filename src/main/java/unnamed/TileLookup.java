/*
 * Fetches a tile record from SlotTable by level, x and y; an index out of range throws.
 */
package unnamed;

final class TileLookup {

    static final Object[] find(int level, int x, int y, Object[] unused) {
        return SlotTable.tiles[level][x][y];
    }
}
