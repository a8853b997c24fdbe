/*
 * Record helpers: one stores {id, value} at slot 0, one returns the record unchanged, one builds a
 * hash table of size buckets.
 */
package unnamed;

final class ArrayFactory {
	static final Object[] create(int id, int value, boolean guard, Object[] record) {
		record[0] = new int[] {id, value};
		return record;
	}

	static final Object[] create(int id, Object[] record, boolean shared) {
		return record;
	}

	static final Object[] create(int guard, Object[] table, int size) {
		return ArrayFactory3.create(guard, table, size);
	}
}
