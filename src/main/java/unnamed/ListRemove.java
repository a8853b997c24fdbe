package unnamed;

final class ListRemove {
	// takes a record's node (slot 1) out of the list it sits in
	static final void remove(Object[] record) {
		// A null record or a missing node does nothing, and so does a node that isn't linked.
		if (record != null && record[1] != null) {
			((ModelBase) record[1]).remove((byte) -45);
		}
	}
}
