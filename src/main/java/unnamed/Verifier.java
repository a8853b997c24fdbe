package unnamed;

final class Verifier {
    // a ring reader's positions: [0] int[] {read, capacity, write}
    static final void verify(int guard, Object[] reader) {
        // Allocates the positions only once, so existing ones are kept; guard isn't read.
        if (reader[0] == null) {
            reader[0] = new int[3];
        }
    }
}
