/*
 * Holds one shared static int named count.
 */
package unnamed;

final class PoolState {
	static int count;
}
