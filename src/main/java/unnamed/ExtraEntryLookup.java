package unnamed;

final class ExtraEntryLookup {

    // the ground decoration of the tile (its [2]), or null
    static final Object[] find(int x, int level, int y) {
        Object[] tile = TileLookup.find(level, x, y, null);
        // A tile missing at that place gives null rather than throwing.
        return tile == null ? null : (Object[]) tile[2];
    }
}
