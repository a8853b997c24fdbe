/*
 * Walks the emitter's particle list at [4] and hands each particle to SlotCollector together with
 * the draw list held at its pool's root.
 */
package unnamed;

final class EmitterRenderer {
	// the emitter's particles into its pool's draw list
	static final void render(byte guard, Stream stream, Object[] emitter, long time) {
		Object[] list = (Object[]) ((EntityPool) emitter[0]).root[0];
		Object[] particles = (Object[]) emitter[4];
		for (SlotEntry p = (SlotEntry) ListUtil.first(false, particles); p != null; p = (SlotEntry) ListNext.next(0, particles)) {
			SlotCollector.collect(p, false, list);
		}
	}
}
