/*
 * Gets the record with the given id from the loader's pool.
 */
package unnamed;

final class UnderlaySource {
    static final Object[] get(Object[] loader, int id, int guard) {
        return Pool.get(id, loader, guard);
    }
}
