/*
 * Stores {id, size} at slot 0 of the given record and returns it.
 */
package unnamed;

final class ArrayPool {
	static final Object[] allocate(boolean guard, int id, int size, Object[] record) {
		record[0] = new int[] {id, size};
		return record;
	}
}
