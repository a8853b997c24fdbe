/*
 * update has an empty body; calling it has no effect at all.
 */
package unnamed;

final class ArrayUpdater {
    static final void update(int guard, Object[] state) {
    }
}
