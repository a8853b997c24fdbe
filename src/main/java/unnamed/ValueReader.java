package unnamed;

final class ValueReader {

    static final int read(byte guard, Object[] buffer) {
        return BitReader.read(13, buffer) << 8 | Flags.readUnsignedByte(-23260, buffer);
    }
}
