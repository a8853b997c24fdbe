/*
 * Builds one row of int samples for an operation, optionally tiling a source row across the width
 * and height. It also pops nodes from a list held in an Object[] whose first slot is the head and
 * whose second is the end marker. Shared arrays and a seed are set up when the class loads. Each
 * method counts its calls and wraps runtime failures.
 */
package unnamed;

final class ModelLoader extends ModelBase {
	static int parseCount;
	static int loadCount;
	static Object[] emptyArray;
	static Object[] tableArray;
	static Object[] bufferArray;
	static CacheEntry[] entryArray;
	static int cursor;
	static short shortValue;
	static long seed;

	/**
	 * The argument is ignored.
	 */
	ModelLoader(Object[] var1) {
	}

	static {
		emptyArray = new Object[0];
		tableArray = ArrayMaker.make(1, 0, new Object[1]);
		cursor = 0;
		bufferArray = ArrayFill.fill(new Object[1], -115, 105);
		seed = 1L;
	}

	static final int[] buildSamples(Object[] operation, byte guard, int row) {
		try {
			++loadCount;
			int[] output = SampleReader.read(-12599, row, (Object[]) operation[2]);
			// Throws ArithmeticException when (guard - 73) / 40 is zero, that is, for any guard
			// from 34 to 112. Guard 114 gives 41 / 40 = 1 and passes.
			int check = -17 % ((guard - 73) / 40);
			// Tiling runs only when the source flag is set; otherwise the row from SampleReader is
			// returned unchanged.
			if (((boolean[]) ((Object[]) operation[2])[1])[0]) {
				if (operation != null && operation.length == 6 && operation[3].equals(true))
					return null;
				// A repeat count of zero makes these divisions throw. For example, with size 128
				// and a count of 2, cellWidth is 64, so x = 70 reads input[128 * 6 / 64] =
				// input[12].
				int cellWidth = SizeHolder.size / ((int[]) operation[1])[2];
				int cellHeight = Config2.step / ((int[]) operation[1])[1];
				// The source row wraps within a cell: with step 64 and cellHeight 16, row 37 gives
				// 37 % 16 = 5 and reads source row 64 * 5 / 16 = 20.
				int[] input = 0 < cellHeight ? Interpolator.get(0, operation, Config2.step * (row % cellHeight) / cellHeight, (byte)-88) : Interpolator.get(0, operation, 0, (byte) -108);
				// a non-positive step count repeats the first sample
				for (int x = 0; SizeHolder.size > x; ++x)
					if (cellWidth > 0)
						output[x] = input[SizeHolder.size * (x % cellWidth) / cellWidth];
					else
						output[x] = input[0];
			}
			return output;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[1]).append(operation != null ? strings[2] : strings[0]).append(',').append(guard).append(',').append(row).append(')').toString());
		}
	}

	static final LinkNode popNode(byte guard, Object[] list) {
		try {
			++parseCount;
			LinkNode node = (LinkNode)list[0];
			if (guard < 101) {
				buildSamples(new Object[4], (byte)114, -100);
			}

			// When the head is the end marker, the head is cleared and null returned, so the
			// marker node is never handed out.
			if (list[1] == node) {
				list[0] = null;
				return null;
			} else {
				// Otherwise the head advances to node.next and the old head is returned.
				list[0] = node.next;
				return node;
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[3]).append(guard).append(',').append(list != null ? strings[2] : strings[0]).append(')').toString());
		}
	}

	/**
	 * String literal decoder (obfuscated).
	 */
	private static char[] decodeChars(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 44;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			switch (i % 5) { case 0: c ^= 61; break; case 1: c ^= 36; break; case 2: c ^= 74; break; case 3: c ^= 114; break; default: c ^= 44; break; }
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
