/*
 * Reads a big-endian unsigned 16-bit value: bytes 0x12, 0x34 give 0x1234.
 */
package unnamed;

final class BitReader {

    static final int read(int guard, Object[] buffer) {
        return Flags.readUnsignedByte(-23260, buffer) << 8 | Flags.readUnsignedByte(-23260, buffer);
    }
}
