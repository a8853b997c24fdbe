/*
 * Writes a 16-bit value as two bytes through ByteWriter, high byte first.
 */
package unnamed;

final class ShortWriter {

    static final void write(int value, Object[] buffer, int guard) {
        ByteWriter.write(value >> 8, buffer, -24254);
        ByteWriter.write(value, buffer, -24254);
    }
}
