package unnamed;

final class SlotCollector {
	// adds a draw entry for the particle: a node whose record holds int[] {x, y, z, ARGB}
	static final void collect(SlotEntry particle, boolean guard, Object[] list) {
		// Shifting by 10 turns 1/1024 units into whole units; for example, 5120 becomes 5.
		int[] values = {particle.x >> 10, particle.y >> 10, particle.z >> 10, particle.colour};
		ListAdder.add(list, new SlotHolder(new Object[] {values}), 0);
	}
}
