package unnamed;

final class EmitterRefresh {
	// the emitter's last place ([8]) becomes its previous one ([3]); the last is taken from its slot
	static final void refresh(Object[] emitter, int guard) {
		int[] last = (int[]) ((Object[]) emitter[8])[0];
		// All 12 values are copied before the last place is overwritten.
		ArrayUtil.copyInts(last, 0, (int[]) ((Object[]) emitter[3])[0], 0, 12);
		int[] slot = (int[]) ((Object[]) emitter[5])[1];
		// Slot coordinates are shifted by 10, the 1024 scale of places. The slot's index 2 is not
		// used.
		last[9] = slot[0] << 10;
		last[10] = slot[1] << 10;
		last[11] = slot[3] << 10;
	}
}
