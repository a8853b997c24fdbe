/*
 * Wraps a region record in a new ThreadState and returns it as a ModelBase.
 */
package unnamed;

final class ObjectFactory {
    static final ModelBase wrap(int guard, Object[] region) {
        return new ThreadState(region);
    }
}
