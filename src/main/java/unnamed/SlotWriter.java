/*
 * Writes a value to the buffer by handing it to IntWriter.
 */
package unnamed;

final class SlotWriter {

    static final void write(int value, Object[] buffer, int guard) {
        IntWriter.write(value, buffer, (byte) 0);
    }
}
