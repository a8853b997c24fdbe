/*
 * Returns the cursor node in slot 0 and advances the cursor; at the sentinel in slot 1 it clears
 * the cursor and returns null. ListUtil.first must set the cursor first.
 */
package unnamed;

final class ListNext {

    static final ModelBase next(int guard, Object[] list) {
        ModelBase node = (ModelBase) list[0];
        if (node == list[1]) {
            list[0] = null;
            return null;
        }
        list[0] = node.next;
        return node;
    }
}
