package unnamed;

import java.util.Date;

final class FrameCodec {
	static int callCount;
	static Object[] frameBuffer;
	static int stateCount;
	static int decodeCount;
	static int dateCount;
	static Object[] tileBuffer;
	static int lastTime;

	static {
		frameBuffer = ArrayFill.fill(new Object[1], -120, 84);
		lastTime = -1;
		tileBuffer = ArrayFactory.create(1, new Object[1], false);
	}

	static final FrameState createState(Object[] var0, int var1) {
		try {
			if (var1 < 52)
				return null;
			++stateCount;
			return new FrameState(var0);
		} catch (RuntimeException var3) {
			throw ErrorWrap.wrap(var3, new StringBuilder().append(strings[3]).append(var0 != null ? strings[2] : strings[1]).append(',').append(var1).append(')').toString());
		}
	}

	static final void setDateTime(byte var0, long var1) {
		try {
			Clock.date.setTime(new Date(var1));
			++dateCount;
			int var4 = -67 / ((-23 - var0) / 53);
		} catch (RuntimeException var6) {
			throw ErrorWrap.wrap(var6, new StringBuilder().append(strings[5]).append(var0).append(',').append(var1).append(')').toString());
		}
	}

	static final Object[] decodeFrame(byte[] var0, int var1, int var2, boolean var3, Object[] var4, byte var5, Object[] var6, Object[] var7, Object[] var8) {
		try {
			++decodeCount;
			int var9 = -5 / ((-2 - var5) / 59);
			if (!(((boolean[])((boolean[])var7[44]))[16])) {
				if (BitCheck.test(-124, var1) && BitCheck.test(-128, var2)) {
					return TileBuilder.build(new Object[7], var0, var8, var2, (byte)-109, var7, 3553, var6, var4, var1, var3);
				} else if (!(((boolean[])((boolean[])var7[44]))[0])) {
					Object[] var10 = new Object[7];
					Object[] var11 = var7;
					Object[] var12 = var4;
					Object[] var13 = var6;
					int var14 = var1;
					int var15 = var2;
					int var16 = IntMath.combine(var1, 1);
					return PixelMixer.mix(var8, var0, var15, IntMath.combine(var2, 1), (byte)-103, var13, var14, var16, var12, var10, var11);
				} else {
					return TileBuilder.build(new Object[7], var0, var8, var2, (byte)-109, var7, 34037, var6, var4, var1, var3);
				}
			} else {
				return TileBuilder.build(new Object[7], var0, var8, var2, (byte)-109, var7, 3553, var6, var4, var1, var3);
			}
		} catch (RuntimeException var17) {
			throw ErrorWrap.wrap(var17, new StringBuilder().append(strings[0]).append(var0 != null ? strings[2] : strings[1]).append(',').append(var1).append(',').append(var2).append(',').append(var3).append(',').append(var4 != null ? strings[2] : strings[1]).append(',').append(var5).append(',').append(var6 != null ? strings[2] : strings[1]).append(',').append(var7 != null ? strings[2] : strings[1]).append(',').append(var8 != null ? strings[2] : strings[1]).append(')').toString());
		}
	}

	static final void resetDisplay(int var0) {
		try {
			Timer.tick(-23329);
			++callCount;
			Renderer.active = false;
			if (var0 != 1) {
				((byte[])((byte[])tileBuffer[13]))[3] = 99;
			}
		} catch (RuntimeException var2) {
			throw ErrorWrap.wrap(var2, new StringBuilder().append(strings[4]).append(var0).append(')').toString());
		}
	}

	/**
	 * String literal decoder (obfuscated).
	 */
	private static char[] decodeChars(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 101;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			switch (i % 5) { case 0: c ^= 101; break; case 1: c ^= 95; break; case 2: c ^= 1; break; case 3: c ^= 48; break; default: c ^= 101; break; }
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
