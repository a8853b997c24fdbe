package unnamed;

final class ConfigLookup {
	// the effector definitions' loader: {cache, archive}
	static Object[] loader;

	static final Object[] byId(int id, int guard) {
		return Pool.get(id, loader, guard);
	}

	// the emitter definition of a model's emitter slot
	static final Object[] resolve(int guard, Object[] slot) {
		// Index 2 of the slot's int[] at [1] is the emitter id.
		return ConfigVariant.get(((int[]) slot[1])[2], 100);
	}
}
