package unnamed;

final class CacheStore {
    static final void store(Object[] record, long id, Object[] cache, byte guard) {
        Dispatcher.put(28148, new ObjectNode(record), id, cache);
    }
}
