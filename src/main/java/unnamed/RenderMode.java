package unnamed;

/**
 * Null until assigned.
 */
final class RenderMode {
	// the object definitions' loader: {cache, archive, variables}
	static Object[] active;
}
