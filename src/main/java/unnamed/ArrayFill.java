/*
 * Puts a one-element int[] holding value at slot 0; init simply delegates to fill.
 */
package unnamed;

final class ArrayFill {
    static final Object[] fill(Object[] record, int guard, int value) {
        record[0] = new int[] {value};
        return record;
    }

    static final Object[] init(Object[] record, int guard, int value) {
        return fill(record, guard, value);
    }
}
