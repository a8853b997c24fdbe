/*
 * Hashes the Object[] in slot 1 of a record by deep content, so equal nested contents give equal
 * hashes.
 */
package unnamed;

final class Hasher {
    static final int hash(byte guard, Object[] record) {
        return java.util.Arrays.deepHashCode((Object[]) record[1]);
    }
}
