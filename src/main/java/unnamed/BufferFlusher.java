/*
 * Clears slot 3 of the buffer record, dropping whatever it referenced.
 */
package unnamed;

final class BufferFlusher {

    static final void flush(byte guard, Object[] buffer) {
        buffer[3] = null;
    }
}
