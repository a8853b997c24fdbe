/*
 * Works on circular lists kept as a record with a sentinel in slot 1 and a walk cursor in slot 0.
 * The add methods append at the tail. For Base lists, first points the cursor at the sentinel's
 * successor, and each next returns one node until the walk reaches the sentinel.
 */
package unnamed;

final class ListAdder {

    static final void add(Object[] list, ModelBase node, int guard) {
        // Inserting just before the sentinel makes the node the new tail.
        ListInsert.insertBefore((ModelBase) list[1], 107, node);
    }

    static final void add(Object[] list, Base node) {
        Base sentinel = (Base) list[1];
        if (sentinel.nextLink == null) {
            // A sentinel that has never been linked is turned into an empty ring pointing at
            // itself on first use.
            sentinel.nextLink = sentinel.prevLink = sentinel;
        }
        node.prevLink = sentinel.prevLink;
        node.nextLink = sentinel;
        node.prevLink.nextLink = node;
        sentinel.prevLink = node;
    }

    static final Base first(Object[] list) {
        list[0] = ((Base) list[1]).nextLink;
        return next(list);
    }

    static final Base next(Object[] list) {
        Base node = (Base) list[0];
        // A null cursor, from first on a sentinel that add never linked, and reaching the sentinel
        // both end the walk.
        if (node == null || node == list[1]) {
            list[0] = null;
            return null;
        }
        list[0] = node.nextLink;
        return node;
    }
}
