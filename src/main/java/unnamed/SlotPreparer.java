package unnamed;

final class SlotPreparer {
	// unlinks the slot's node (slot 1) before it gets a new one
	static final void prepare(int guard, Object[] slot) {
		// With slot [1] null there is nothing to unlink, so nothing happens.
		if (slot[1] != null) {
			((ModelBase) slot[1]).remove((byte) -45);
		}
	}
}
