/*
 * Replaces slot 0 of the record with a fresh zeroed int[1].
 */
package unnamed;

final class Cleaner {
    static final void clear(Object[] record, byte guard) {
        record[0] = new int[1];
    }
}
