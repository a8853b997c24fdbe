/*
 * Static holder for a float scale, an object buffer and a frame index.
 */
package unnamed;

final class AudioState {
	static float scale;
	static Object[] buffer;
	static int frameIndex;
}
