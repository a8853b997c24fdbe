/*
 * Fills an effector record with its pool, its slot, a hash node pointing back to it and its
 * definition, then sets its position through SourceRefresh.
 */
package unnamed;

final class SourceFactory {
	static final Object[] create(byte guard, EntityPool pool, Object[] effector, Object[] slot) {
		effector[0] = pool;
		effector[2] = slot;
		effector[3] = new SourceNode(effector);
		effector[4] = ConfigLookup.byId(((int[]) slot[1])[2], 0);
		// This must run after slot [2] is set, because it reads that slot.
		SourceRefresh.refresh(effector, 2);
		return effector;
	}
}
