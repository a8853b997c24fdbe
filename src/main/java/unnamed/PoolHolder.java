/*
 * Holds a shared table of 64 Object arrays, each null until set.
 */
package unnamed;

final class PoolHolder {
	static Object[][] arrays = new Object[64][];
}
