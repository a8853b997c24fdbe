package unnamed;

final class PacketLayout {
    int[] firstValues;
    int groupBits;
    int[] secondValues;
    int entryCount;

    PacketLayout() {
        BitStream.readBits(16);
        entryCount = (BitStream.readBit() != 0 ? BitStream.readBits(4) + 1 : 1);

        if (BitStream.readBit() != 0) {
            BitStream.readBits(8);
        }
        BitStream.readBits(2);

        if (entryCount > 1) {
            groupBits = BitStream.readBits(4);
        }

        firstValues = new int[entryCount];
        secondValues = new int[entryCount];

        for (int e = 0; e < entryCount; e++) {
            BitStream.readBits(8);
            firstValues[e] = BitStream.readBits(8);
            secondValues[e] = BitStream.readBits(8);
        }
    }
}
