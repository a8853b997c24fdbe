package unnamed;

final class FilteredEntryLookup {

    // the first of the tile's objects (its [3], an Object[] of entries) that the filter accepts (any without one)
    static final Object[] find(int x, int level, int y, Validator filter) {
        Object[] tile = TileLookup.find(level, x, y, null);
        // A missing tile, or one with no objects, loops over nothing, so the result is null.
        for (Object entry : tile == null || tile[3] == null ? new Object[0] : (Object[]) tile[3]) {
            // A null filter accepts the first entry.
            if (filter == null || filter.accepts((Object[]) entry)) {
                return (Object[]) entry;
            }
        }
        return null;
    }
}
