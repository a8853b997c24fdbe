/*
 * Returns index 1 of the int array held in a view's slot 0.
 */
package unnamed;

final class ViewBounds {
    static final int viewTop(byte guard, Object[] view) {
        return ((int[]) view[0])[1];
    }
}
