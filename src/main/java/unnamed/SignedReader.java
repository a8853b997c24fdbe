/*
 * Reads 16 bits through BitReader and sign-extends them by the short cast, so 65535 gives -1.
 */
package unnamed;

final class SignedReader {
    static final int read(Object[] buffer, byte guard) {
        return (short) BitReader.read(13, buffer);
    }
}
