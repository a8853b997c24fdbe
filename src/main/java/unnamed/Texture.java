/*
 * Sink that keeps its starts and widths arrays together in one buffers record, at slots 0 and 1.
 */
package unnamed;

final class Texture extends Sink {
    Object[] buffers;

    Texture(int[] starts, int[] widths) {
        this.buffers = new Object[] {starts, widths};
    }
}
