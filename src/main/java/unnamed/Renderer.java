/*
 * Holds a shared active flag and provides a static draw that takes sprites, a label, a font and
 * positions.
 */
package unnamed;

final class Renderer {
    static boolean active;

    static final void draw(int first, Object[] sprites, int y, Object[] label, Object font, int second, int code, int mode,
            int third, int fourth, int x) {
    }
}
