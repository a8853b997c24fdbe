/*
 * Low-bit masks where masks[i] has the lowest i bits set, for example masks[3] = 7.
 */
package unnamed;

final class SizeMasks {
	static int[] masks = new int[31];

	static {
		for (int i = 0; i < masks.length; i++) {
			masks[i] = (1 << i) - 1;
		}
	}
}
