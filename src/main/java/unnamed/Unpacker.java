package unnamed;

final class Unpacker {
    static int tileSize = 128;

    // the record's int[3] [0] (4 bytes each), then its char[1] [1] (2 bytes)
    static final void unpack(Object[] buffer, byte guard, Object[] record) {
        // Reads as many ints as [0] already holds, filling it in place; [1] must have a slot.
        int[] values = (int[]) record[0];
        for (int i = 0; i < values.length; i++) {
            values[i] = IntReader.readInt(buffer, true);
        }
        ((char[]) record[1])[0] = (char) BitReader.read(13, buffer);
    }
}
