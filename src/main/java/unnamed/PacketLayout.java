/*
 * The constructor parses one layout record from SoundDecoder's shared bit reader. It keeps the
 * entry count, an optional group bit count and two 8-bit values per entry, and reads past the
 * other fields.
 */
package unnamed;

final class PacketLayout {
    int[] firstValues;
    int groupBits;
    int[] secondValues;
    int entryCount;

    PacketLayout() {
        SoundDecoder.readBits(16);
        // A set flag bit means a 4-bit count plus one follows, giving 1 to 16 entries; otherwise
        // there is one entry.
        entryCount = (SoundDecoder.readBit() != 0 ? SoundDecoder.readBits(4) + 1 : 1);

        if (SoundDecoder.readBit() != 0) {
            SoundDecoder.readBits(8);
        }
        SoundDecoder.readBits(2);

        if (entryCount > 1) {
            groupBits = SoundDecoder.readBits(4);
        }

        firstValues = new int[entryCount];
        secondValues = new int[entryCount];

        for (int e = 0; e < entryCount; e++) {
            SoundDecoder.readBits(8);
            firstValues[e] = SoundDecoder.readBits(8);
            secondValues[e] = SoundDecoder.readBits(8);
        }
    }
}
