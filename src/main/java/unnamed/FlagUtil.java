/*
 * Tests whether value and flags share any set bit; for example, flags 6 and value 4 give true.
 */
package unnamed;

final class FlagUtil {
	static final boolean test(int flags, int value, int guard) {
		return (flags & value) != 0;
	}
}
