package unnamed;

final class SourceRefresh {
	// the effector's place ([1]) from its slot
	static final void refresh(Object[] effector, int guard) {
		int[] slot = (int[]) ((Object[]) effector[2])[1];
		// Slot [2] is the id, so z comes from [3]; << 10 gives 1/1024 units.
		effector[1] = new int[] {slot[0] << 10, slot[1] << 10, slot[3] << 10};
	}
}
