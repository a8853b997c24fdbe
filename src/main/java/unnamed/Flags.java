/*
 * Reads the byte[] in buffer slot 2 at the position held in the int[] in slot 1, gives it as
 * 0..255 and advances the position by one.
 */
package unnamed;

final class Flags extends ModelBase {
    Object[] values;

    static final int readUnsignedByte(int guard, Object[] buffer) {
        return ((byte[]) buffer[2])[((int[]) buffer[1])[0]++] & 255;
    }

    static Object current;
}
