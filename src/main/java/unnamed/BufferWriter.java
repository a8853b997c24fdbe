package unnamed;

final class BufferWriter {
    // the record's int[] [0], value by value (4 bytes each) as long as the data lasts
    static final void read(Object[] record, Object[] buffer, int guard) {
        int[] values = (int[]) record[0];
        // Stops when fewer than 4 bytes remain, so the values not reached keep their old contents.
        for (int i = 0; i < values.length && ((int[]) buffer[1])[0] + 4 <= ((byte[]) buffer[2]).length; i++) {
            values[i] = IntReader.readInt(buffer, true);
        }
    }
}
