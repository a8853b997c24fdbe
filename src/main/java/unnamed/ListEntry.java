/*
 * A Base list node that carries an Object[] value record.
 */
package unnamed;

final class ListEntry extends Base {
    Object[] value;

    ListEntry(Object[] value) {
        this.value = value;
    }
}
