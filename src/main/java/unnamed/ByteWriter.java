/*
 * Stores the low 8 bits of value at the position, then advances it.
 */
package unnamed;

final class ByteWriter {

    static final void write(int value, Object[] buffer, int guard) {
        ((byte[]) buffer[2])[((int[]) buffer[1])[0]++] = (byte) value;
    }
}
