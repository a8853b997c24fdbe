/*
 * Builds the bucket table that DefRegistry and Dispatcher use: [0] holds size sentinels, each
 * linked to itself, and [1] holds {size}. Keys are masked with size - 1, so a power-of-two size
 * reaches every bucket: size 8 sends key 13 to bucket 5.
 */
package unnamed;

final class ArrayFactory3 {
    // 1: objects change by the primary variables (ThreadState.primary), else by Frames.fallback
    static int mode;

    static final Object[] create(int guard, Object[] table, int size) {
        ModelBase[] buckets = new ModelBase[size];
        for (int i = 0; i < size; i++) {
            buckets[i] = new ModelBase();
            buckets[i].next = buckets[i];
            buckets[i].prev = buckets[i];
        }
        table[0] = buckets;
        table[1] = new int[] {size};
        return table;
    }

    static final Object[] create(int guard, Object[] args) {
        // Only slot 1 is set, to a position counter starting at 0.
        args[1] = new int[1];
        return args;
    }
}
