/*
 * Writes a long as two IntWriter ints, with the high 32 bits first.
 */
package unnamed;

final class LongWriter {

    static final void writeLong(Object[] buffer, int guard, long value) {
        IntWriter.write((int) (value >> 32), buffer, (byte) 0);
        IntWriter.write((int) value, buffer, (byte) 0);
    }
}
