/*
 * Wraps a non-null record in a new Handle; a null record gives null.
 */
package unnamed;

interface Loader {

    static Handle load(boolean shadow, Object[] record, int guard, int size, Stream stream, boolean flag) {
        return record == null ? null : new Handle(record);
    }
}
