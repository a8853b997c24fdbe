/*
 * Copies every element of input into target, starting at index.
 */
package unnamed;

final class ArrayCopier {
	static final void copy(Object[] target, int index, boolean guard, Object[] input) {
		ArrayUtil.copyObjects(input, 0, target, index, input.length);
	}
}
