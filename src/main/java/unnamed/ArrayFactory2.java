/*
 * Stores {size} at the record's slot 0, or three ints through ArrayFactory5, returning the same
 * record.
 */
package unnamed;

final class ArrayFactory2 {
    static final Object[] create(Object[] record, int size, boolean flag) {
        record[0] = new int[] {size};
        return record;
    }

    static final Object[] create(int first, int second, int third, Object[] record) {
        return ArrayFactory5.create(first, second, third, record);
    }
}
