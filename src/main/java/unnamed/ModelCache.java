/*
 * Returns the object held in slot 2 of the entity record.
 */
package unnamed;

final class ModelCache {
    static final Object load(int guard, Object[] entity, int level, Stream stream) {
        return entity[2];
    }
}
