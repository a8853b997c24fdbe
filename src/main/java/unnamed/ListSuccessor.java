/*
 * Walks every node of a hash table's buckets in order. Between calls it keeps the next bucket
 * index in the int[] at slot 2 and the next node in slot 3, and it returns null once all buckets
 * are done.
 */
package unnamed;

final class ListSuccessor {

    static final ModelBase next(Object[] table, int guard) {
        ModelBase[] buckets = (ModelBase[]) table[0];
        int[] bucket = (int[]) table[2];
        ModelBase node = (ModelBase) table[3];
        // Index 0 means the walk has not started. Reaching the current bucket's sentinel means
        // that bucket is finished, so empty buckets are skipped in the same loop.
        while (bucket[0] == 0 || node == buckets[bucket[0] - 1]) {
            if (bucket[0] == buckets.length) {
                return null;
            }
            node = buckets[bucket[0]++].next;
        }
        table[3] = node.next;
        return node;
    }
}
