/*
 * Resets a hash table walk to bucket zero with no pending node, then returns the first node
 * through ListSuccessor.
 */
package unnamed;

final class ListHeads {

    static final ModelBase first(byte guard, Object[] table) {
        table[2] = new int[1];
        table[3] = null;
        return ListSuccessor.next(table, 1773);
    }
}
