package unnamed;

final class EntryReadyCheck {

    // an entry holds its model at [5], as a tile does
    static final boolean isReady(int guard, Object[] entry) {
        // A missing model counts as not ready.
        return entry[5] != null && TileModelCheck.isReady((Object[]) entry[5], 0);
    }
}
