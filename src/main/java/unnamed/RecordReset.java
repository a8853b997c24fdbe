/*
 * Sets every int of the int[] in slot 0 of a record to zero.
 */
package unnamed;

final class RecordReset {
	static final void reset(byte guard, Object[] record) {
		java.util.Arrays.fill((int[]) record[0], 0);
	}
}
