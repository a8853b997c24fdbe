/*
 * Gives a record a zeroed int[5] at slot 0 if it has none.
 */
package unnamed;

final class Checker {
    static final void check(Object[] record, int guard) {
        if (record[0] == null) {
            record[0] = new int[5];
        }
    }
}
