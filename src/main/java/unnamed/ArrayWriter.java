/*
 * Wraps the record in an ObjectNode and files it under id in the cache's table.
 */
package unnamed;

final class ArrayWriter {
    static final void store(Object[] record, long id, Object[] cache, byte guard) {
        Dispatcher.put(28148, new ObjectNode(record), id, cache);
    }
}
