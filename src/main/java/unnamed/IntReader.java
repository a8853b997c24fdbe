/*
 * Joins two BitReader reads as the high and low halves of a 32-bit int, reading the high half
 * first.
 */
package unnamed;

final class IntReader {

    static final int readInt(Object[] buffer, boolean guard) {
        return BitReader.read(13, buffer) << 16 | BitReader.read(13, buffer);
    }
}
