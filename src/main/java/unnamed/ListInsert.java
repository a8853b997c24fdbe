/*
 * Moves the node just before at, first removing it from any list it was in.
 */
package unnamed;

final class ListInsert {

    static final void insertBefore(ModelBase at, int guard, ModelBase node) {
        node.remove((byte) -45);
        node.prev = at.prev;
        node.next = at;
        node.prev.next = node;
        at.prev = node;
    }
}
