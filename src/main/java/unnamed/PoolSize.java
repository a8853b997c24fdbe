/*
 * Holds the shared level, 8 at start, which PoolStore reads to size its array.
 */
package unnamed;

final class PoolSize {
	static int level = 8;
}
