/*
 * Provides a static paint that takes shadow and handle arguments, positions and a stream.
 */
package unnamed;

final class Painter {
    static final void paint(boolean flag, Object[] shadow, int x, Handle handle, int y, Stream stream, byte guard, int x2,
            int y2, Object[] record) {
    }
}
