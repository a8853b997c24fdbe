package unnamed;

final class TableHolder {

    // buffers: [0] the hash table, [1] int[] {count, count}, [2] the list
    static final void reset(int guard, Object[] buffers) {
        // The [1] counts keep their values; only the table and the list are dropped.
        buffers[0] = null;
        buffers[2] = null;
    }

    static int[] table;
}
