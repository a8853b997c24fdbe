/*
 * Holds a shared long key and a cache record built by ArrayFactory3.create with 16.
 */
package unnamed;

final class Keys {
    static long cacheKey;
    static Object[] cache = ArrayFactory3.create(0, new Object[2], 16);
}
