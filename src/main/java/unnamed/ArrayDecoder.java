/*
 * Makes a buffer record: position int[] at [1] starting at 0, data at [2].
 */
package unnamed;

final class ArrayDecoder {

    static final Object[] wrap(byte[] data, Object[] buffer, int guard) {
        buffer[1] = new int[1];
        buffer[2] = data;
        return buffer;
    }
}
