package unnamed;

final class ByteReader {

    static final byte read(Object[] buffer, int guard) {
        return ((byte[]) buffer[2])[((int[]) buffer[1])[0]++];
    }
}
