/*
 * Reads from a buffer record, advancing its position. readSmart takes one byte for values under
 * 128, else two bytes minus 32768: bytes 0x80 0x05 give 0x8005 - 32768 = 5.
 */
package unnamed;

final class ByteReader {
    static int[] header;

    static final byte read(Object[] buffer, int guard) {
        return ((byte[]) buffer[2])[((int[]) buffer[1])[0]++];
    }

    static final int readSmart(Object[] buffer, byte guard) {
        int first = Flags.readUnsignedByte(-23260, buffer);
        if (first < 128)
            return first;
        ((int[]) buffer[1])[0]--;
        return BitReader.read(13, buffer) - 32768;
    }
}
