package unnamed;

final class ArrayGuard {
    // a ring reader's [4] boolean[] {its stream has ended}
    static final void guard(Object[] reader, int guard) {
        // Allocated only once, so an ended flag that is already set is kept.
        if (reader[4] == null) {
            reader[4] = new boolean[1];
        }
    }
}
