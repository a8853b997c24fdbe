/*
 * Holds an Object[] record in a final field that is set once at construction.
 */
package unnamed;

final class Handle {
    final Object[] record;

    Handle(Object[] record) {
        this.record = record;
    }
}
