/*
 * Builds empty circular lists: create(int, list) puts a sentinel linked to itself at list[1],
 * meaning empty; the other builds a hash table of size buckets.
 */
package unnamed;

final class ArrayCreator {

    static final Object[] create(int guard, Object[] list) {
        ModelBase sentinel = new Base();
        sentinel.next = sentinel;
        sentinel.prev = sentinel;
        list[1] = sentinel;
        return list;
    }

    static final Object[] create(boolean guard, int size, Object[] table) {
        return ArrayFactory3.create(1, table, size);
    }
}
