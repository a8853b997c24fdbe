package unnamed;

final class CacheLookup {
    // the record kept in a definition loader's cache under its id, or null
    static final Object[] lookup(int guard, Object[] cache, long id) {
        // Nodes are put there as ObjectNode by ArrayWriter.store.
        ObjectNode node = (ObjectNode) DefRegistry.get(0, cache, id);
        return node == null ? null : node.args;
    }

    // a value kept alone in a one-slot record
    static final Object get(int guard, Object[] cache, long id) {
        // Null when nothing is held under the id, as well as when the slot holds null.
        Object[] held = lookup(guard, cache, id);
        return held == null ? null : held[0];
    }

    /**
     * Looks the key up in Keys.cache; flag is not read.
     */
    static final Object lookup(boolean flag, long key) {
        return get(0, Keys.cache, key);
    }
}
