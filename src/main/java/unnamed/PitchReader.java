/*
 * Reads a signed value of one or two bytes. A first byte below 128 gives first minus 64, in the
 * range -64..63, so 70 gives 6.
 */
package unnamed;

final class PitchReader {

    static final int read(byte guard, Object[] buffer) {
        int first = Flags.readUnsignedByte(-23260, buffer);
        if (first < 128)
            return first - 64;
        ((int[]) buffer[1])[0]--;
        // Steps back so the first byte is read again as part of the longer BitReader read, then
        // subtracts 49152.
        return BitReader.read(13, buffer) - 49152;
    }
}
