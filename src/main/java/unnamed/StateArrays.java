/*
 * Stores id, value and size as an int array in slot 0 of the given record, then returns that
 * record.
 */
package unnamed;

final class StateArrays {
	static final Object[] create(int id, int value, int size, Object[] record) {
		record[0] = new int[] {id, value, size};
		return record;
	}
}
