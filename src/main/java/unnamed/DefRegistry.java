/*
 * Finds a node by key: masks the key to a bucket (key 13, size 8 gives bucket 5), scans its ring
 * up to the sentinel, else returns null.
 */
package unnamed;

final class DefRegistry {

    static final ModelBase get(int guard, Object[] table, long key) {
        ModelBase sentinel = ((ModelBase[]) table[0])[(int) (key & ((int[]) table[1])[0] - 1)];
        for (ModelBase node = sentinel.next; node != sentinel; node = node.next) {
            if (node.key == key) {
                return node;
            }
        }
        return null;
    }
}
