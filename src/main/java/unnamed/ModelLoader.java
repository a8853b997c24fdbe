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

	ModelLoader(Object[] var1) {
	}

	static {
		emptyArray = new Object[0];
		tableArray = ArrayMaker.make(1, 0, new Object[1]);
		cursor = 0;
		bufferArray = ArrayFill.fill(new Object[1], -115, 105);
		seed = 1L;
	}

	static final int[] buildSamples(Object[] var0, byte var1, int var2) {
		try {
			++loadCount;
			int[] var3 = SampleReader.read(-12599, var2, (Object[])((Object[])var0[2]));
			int var4 = -17 % ((var1 - 73) / 40);
			if (((boolean[])((boolean[])(((Object[])((Object[])var0[2]))[1])))[0]) {
				if (((null != var0) && (-7 == ~(var0.length))) && var0[3].equals(true))
					return null;
				int var5 = SizeHolder.size / ((int[])(var0[1]))[2];
				int var6 = Config2.step / ((int[])(var0[1]))[1];
				int[] var7 = 0 < var6 ? Interpolator.interpolate(0, var0, Config2.step * (var2 % var6) / var6, (byte)-88) : Interpolator.interpolate(0, var0, 0, (byte) -108);
				// a non-positive step count repeats the first sample
				for (int var8 = 0; SizeHolder.size > var8; ++var8)
					if (-1 > ~(var5))
						var3[var8] = var7[SizeHolder.size * (var8 % var5) / var5];
					else
						var3[var8] = var7[0];
			}
			return var3;
		} catch (RuntimeException var9) {
			throw ErrorWrap.wrap(var9, new StringBuilder().append(strings[1]).append(var0 != null ? strings[2] : strings[0]).append(',').append(var1).append(',').append(var2).append(')').toString());
		}
	}

	static final LinkNode popNode(byte var0, Object[] var1) {
		try {
			++parseCount;
			LinkNode var2 = (LinkNode)var1[0];
			if (var0 < 101) {
				buildSamples(new Object[4], (byte)114, -100);
			}

			if (var1[1] == var2) {
				var1[0] = null;
				return null;
			} else {
				var1[0] = var2.next;
				return var2;
			}
		} catch (RuntimeException var4) {
			throw ErrorWrap.wrap(var4, new StringBuilder().append(strings[3]).append(var0).append(',').append(var1 != null ? strings[2] : strings[0]).append(')').toString());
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
