package unnamed;

final class IntReader {

    static final int readInt(Object[] buffer, boolean guard) {
        return ShortReader.read(13, buffer) << 16 | ShortReader.read(13, buffer);
    }
}
