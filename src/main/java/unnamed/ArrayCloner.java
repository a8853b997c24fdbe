/*
 * Returns a shallow copy of the record; its elements are shared.
 */
package unnamed;

final class ArrayCloner {

    static final Object[] copy(Object[] record, byte guard) {
        return record.clone();
    }
}
