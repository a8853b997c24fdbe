/*
 * Loads a named resource from a group by handing slot 36 of args to ResourceReader. Every call is
 * counted, including those the guard rejects. Failures are rethrown through ErrorWrap, recording
 * which reference arguments were null.
 */
package unnamed;

final class ResourceLoader {
	static int unusedCount;
	static int loadCount;
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")) };

	final static byte[] loadResource(String name, String group, byte guard, Object[] args) {
		try {
			ResourceLoader.loadCount++;
			// Only guards of -117 or lower reach the reader; -116 and above return null.
			if (guard >= -116)
				return null;
			return ResourceReader.read((Object[]) args[36], name, (byte) -86, group);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap
				(e, new StringBuilder().append(strings[0])
					     .append((name != null ? strings[1] : strings[2])).append
					    (',').append((group != null ? strings[1] : strings[2])).append
					    (',').append(guard).append(',')
					     .append((args != null ? strings[1] : strings[2]))
					     .append(')').toString());
		}
	}

	/**
	 * Masking helpers that build the fixed error message fragments at class load.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3a;
		return chars;
	}

	private static String decodeString(char[] data) {
		int len = data.length;
		char[] buf = data;
		for (int i = 0; len > i; i++) {
			buf[i] ^= switch (i % 5) {
				case 0 -> (char) 8;
				case 1 -> (char) 85;
				case 2 -> (char) 105;
				case 3 -> (char) 77;
				default -> (char) 58;
			};
		}

		return new String(buf).intern();
	}
}
