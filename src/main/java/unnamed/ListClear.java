/*
 * Empties a list by removing the sentinel's successor until the sentinel points back to itself.
 */
package unnamed;

final class ListClear {
	static final void clear(Object[] list, byte guard) {
		ModelBase sentinel = (ModelBase) list[1];
		while (sentinel.next != sentinel) {
			sentinel.next.remove((byte) -45);
		}
	}
}
