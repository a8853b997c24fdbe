/*
 * Static shared state: a cache array, a zeroed counter and an index starting at -1.
 */
package unnamed;

final class CacheState {
    static int count;
    static Object[] cache;
    static int currentIndex;

    static {
        count = 0;
        cache = ArrayFactory5.create(130, 122, -1, new Object[1]);
        currentIndex = -1;
    }
}
