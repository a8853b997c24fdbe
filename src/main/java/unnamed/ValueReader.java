package unnamed;

final class ValueReader {

    /**
     * BitReader's result goes above the next unsigned byte. Java evaluates the left operand first,
     * so BitReader reads first. For example, 0x0102 and 0x03 give 0x010203.
     */
    static final int read(byte guard, Object[] buffer) {
        return BitReader.read(13, buffer) << 8 | Flags.readUnsignedByte(-23260, buffer);
    }

    // a value of a table: [0] its node, [1] int[] {the value}
    static final Object[] read(int value, boolean flag, Object[] record) {
        // flag is not read; the record is filled in place and returned.
        record[0] = new MapNode(record);
        record[1] = new int[] {value};
        return record;
    }
}
