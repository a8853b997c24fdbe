/*
 * Points the cursor at the sentinel's first node and returns it through ListNext; an empty list
 * gives null.
 */
package unnamed;

final class ListUtil {

    static final ModelBase first(boolean guard, Object[] list) {
        list[0] = ((ModelBase) list[1]).next;
        return ListNext.next(0, list);
    }
}
