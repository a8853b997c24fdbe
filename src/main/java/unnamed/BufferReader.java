/*
 * Copies length bytes from the buffer's current position into dest at offset, then advances the
 * position past them.
 */
package unnamed;

final class BufferReader {

    static final void fill(byte[] dest, int length, int guard, Object[] buffer, int offset) {
        int[] position = (int[]) buffer[1];
        ArrayUtil.copyBytes((byte[]) buffer[2], position[0], dest, offset, length);
        position[0] += length;
    }
}
