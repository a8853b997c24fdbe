/*
 * Decodes a varint: seven bits a byte, high group first, until a byte under 128.
 */
package unnamed;

final class VarIntReader {

    static final int read(int guard, Object[] buffer) {
        int value = 0;
        int part;
        do {
            part = Flags.readUnsignedByte(-23260, buffer);
            value = value << 7 | part & 127;
        } while (part >= 128);
        return value;
    }
}
