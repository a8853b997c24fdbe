package unnamed;

final class StringReader {
    // bytes up to a 0 byte, one character each
    static final String readString(int guard, Object[] reader) {
        StringBuilder text = new StringBuilder();
        // Each byte becomes a char from 0 to 255 with no charset; the ending 0 is consumed, not
        // appended.
        for (int c; (c = Flags.readUnsignedByte(-23260, reader)) != 0;) {
            text.append((char) c);
        }
        return text.toString();
    }
}
