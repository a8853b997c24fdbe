/*
 * Holds one shared static int named tailIndex.
 */
package unnamed;

final class PoolTail {
	static int tailIndex;
}
