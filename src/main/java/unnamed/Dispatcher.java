/*
 * Stamps the node with key and links it before the sentinel of the masked bucket that
 * DefRegistry.get scans.
 */
package unnamed;

final class Dispatcher {

    static final void put(int guard, ModelBase node, long key, Object[] table) {
        node.key = key;
        ListInsert.insertBefore(((ModelBase[]) table[0])[(int) (key & ((int[]) table[1])[0] - 1)], 107, node);
    }

    static Object[] queue;
}
