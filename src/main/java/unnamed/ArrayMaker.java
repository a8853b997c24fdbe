/*
 * Stores {first, second} at the record's slot 0 and returns the record.
 */
package unnamed;

final class ArrayMaker {
    static final Object[] make(int first, int second, Object[] record) {
        record[0] = new int[] {first, second};
        return record;
    }
}
