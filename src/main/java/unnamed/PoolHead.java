/*
 * Holds one shared static int named headIndex.
 */
package unnamed;

final class PoolHead {
	static int headIndex;
}
