/*
 * Returns the first value of the int array held in slot 0 of a record.
 */
package unnamed;

final class Resolver {
    static final int resolve(Object[] record, int guard) {
        return ((int[]) record[0])[0];
    }
}
