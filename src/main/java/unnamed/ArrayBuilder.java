/*
 * Stores four ints at the record's slot 0, in order first, second, third, fourth.
 */
package unnamed;

final class ArrayBuilder {
    static final Object[] build(int first, int second, int third, byte guard, int fourth, Object[] record) {
        record[0] = new int[] {first, second, third, fourth};
        return record;
    }
}
