/*
 * Writes an int as two ShortWriter calls, first value >> 16 and then the value itself.
 */
package unnamed;

final class IntWriter {

    static final void write(int value, Object[] buffer, byte guard) {
        ShortWriter.write(value >> 16, buffer, 2);
        ShortWriter.write(value, buffer, 2);
    }
}
