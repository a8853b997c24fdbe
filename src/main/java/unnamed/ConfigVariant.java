package unnamed;

final class ConfigVariant {
	// the emitter definitions' loader: {cache, archive}
	static Object[] loader;

	/**
	 * Loaded through Pool using the shared loader.
	 */
	static final Object[] get(int id, int guard) {
		return Pool.get(id, loader, guard);
	}
}
