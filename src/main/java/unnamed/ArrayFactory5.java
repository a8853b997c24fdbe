/*
 * Stores three ints at the record's slot 0, in argument order, and returns it.
 */
package unnamed;

final class ArrayFactory5 {
    static final Object[] create(int first, int second, int third, Object[] record) {
        record[0] = new int[] {first, second, third};
        return record;
    }
}
