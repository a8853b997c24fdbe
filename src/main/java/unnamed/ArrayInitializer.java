/*
 * Only when slot 0 is null, adds long[1] at 0 and int[1] at 1.
 */
package unnamed;

final class ArrayInitializer {
    static final void init(int guard, Object[] record) {
        if (record[0] == null) {
            record[0] = new long[1];
            record[1] = new int[1];
        }
    }
}
