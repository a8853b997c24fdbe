/*
 * A single static helper with two paths. It either copies input into target through ArrayCopier
 * and returns target, or returns an array nested inside target without copying anything. Errors
 * are rethrown through ErrorWrap with the arguments in the message.
 */
package unnamed;

final class ObjectArrayHelper {
	static int callCount;
	static Buffer2 pendingBuffer;
	static boolean enabled;
	static int initCount;
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
	static {
		ObjectArrayHelper.initCount = 0;
	}

	final static Object[] resolveArray(byte mode, int index, Object[] input, Object[] target) {
		try {
			// Any mode other than -101 returns target[0][4][3] and skips both the copy and the
			// counter.
			if (mode != -101) {
				return (Object[]) ((Object[]) ((Object[]) target[0])[4])[3];
			}
			ArrayCopier.copy(target, index, true, input);
			// Counting comes after the copy, so a copy that throws is not counted.
			ObjectArrayHelper.callCount++;
			return target;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap
				(e, new StringBuilder().append(strings[1]).append(mode).append(',').append(index).append(',')
					     .append((input != null ? strings[2] : strings[0])).append
					    (',').append(
						     (target != null ? strings[2] : strings[0])).append(')')
						.toString());
		}
	}

	/**
	 * Char-masking helpers used only to build the error message fragments.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x10;
		return chars;
	}

	private static String decodeString(char[] data) {
		int len = data.length;
		char[] buf = data;
		for (int i = 0; len > i; i++) {
			buf[i] ^= switch (i % 5) {
				case 0 -> (char) 3;
				case 1 -> (char) 14;
				case 2 -> (char) 31;
				case 3 -> (char) 42;
				default -> (char) 16;
			};
		}

		return new String(buf).intern();
	}
}
