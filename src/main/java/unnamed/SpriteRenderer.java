/*
 * Static sprite render method taking a stream, coordinates, alpha and a sprite; calling it has no
 * effect.
 */
package unnamed;

final class SpriteRenderer {
    static final void render(boolean flip, Stream stream, int a, int b, int c, int d, int e, int f, int g, int alpha, int h,
            boolean flag, int i, Object[] sprite, boolean last) {
    }
}
