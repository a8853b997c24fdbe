package unnamed;

/**
 * Starts at zero.
 */
final class RenderContext {
	// the clock, in ms
	static int current;
}
