package unnamed;

final class RegionEntryLookup {

    // the wall of the tile (SlotTable.tiles, its [1]), or null
    static final Object[] find(int x, int level, int y) {
        Object[] tile = TileLookup.find(level, x, y, null);
        // A missing tile gives null rather than throwing.
        return tile == null ? null : (Object[]) tile[1];
    }
}
