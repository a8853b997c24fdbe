package unnamed;

final class ListReset {
    // empties every bucket of a hash table
    static final void clear(byte guard, Object[] table) {
        for (ModelBase sentinel : (ModelBase[]) table[0]) {
            // Empties each bucket the same way ListClear empties a single list.
            while (sentinel.next != sentinel) {
                sentinel.next.remove((byte) -45);
            }
        }
    }
}
