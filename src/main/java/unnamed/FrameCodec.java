/*
 * Converts raw pixels into a texture object, choosing from toolkit flags and the frame size
 * whether to build directly with one of two target constants or to resample first. Other helpers
 * create a FrameState, set the shared clock date, and clear the renderer's active flag. Static
 * frame and tile buffers are set up when the class loads. Each method counts calls and wraps
 * runtime failures with its arguments.
 */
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

	static final FrameState createState(Object[] state, int guard) {
		try {
			// Guards below 52 return null without creating state or counting the call.
			if (guard < 52)
				return null;
			++stateCount;
			return new FrameState(state);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[3]).append(state != null ? strings[2] : strings[1]).append(',').append(guard).append(')').toString());
		}
	}

	static final void setDateTime(byte guard, long time) {
		try {
			// The date is set and counted before the check, so both take effect even if the check
			// throws.
			Clock.date.setTime(new Date(time));
			++dateCount;
			// The divisor is zero for any guard from -75 to 29; for example, guard 0 gives -23 /
			// 53 = 0. The division then throws ArithmeticException, which the catch wraps.
			int check = -67 / ((-23 - guard) / 53);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[5]).append(guard).append(',').append(time).append(')').toString());
		}
	}

	static final Object[] decodeFrame(byte[] pixels, int width, int height, boolean mipmaps, Object[] format, byte guard, Object[] source, Object[] toolkit, Object[] owner) {
		try {
			++decodeCount;
			// The guard must lie outside -60 to 56. For example, guard -61 gives 59 / 59 = 1,
			// while guard 0 gives -2 / 59 = 0 and throws.
			int check = -5 / ((-2 - guard) / 59);
			// When toolkit flag 16 is set, the pixels go straight to TileBuilder with target 3553,
			// whatever their size.
			if (!((boolean[]) toolkit[44])[16]) {
				// If both dimensions pass BitCheck.test, target 3553 is used; otherwise toolkit
				// flag 0 decides between resampling and target 34037.
				if (BitCheck.test(-124, width) && BitCheck.test(-128, height)) {
					return TileBuilder.build(new Object[7], pixels, owner, height, (byte)-109, toolkit, 3553, source, format, width, mipmaps);
				} else if (!((boolean[]) toolkit[44])[0]) {
					Object[] texture = new Object[7];
					int newWidth = IntMath.nextPowerOfTwo(width, 1);
					// The resampler gets the original size, the values IntMath.nextPowerOfTwo
					// returns for width and height, and a fresh seven-slot holder.
					return PixelMixer.resample(owner, pixels, height, IntMath.nextPowerOfTwo(height, 1), (byte)-103, source, width, newWidth, format, texture, toolkit);
				} else {
					return TileBuilder.build(new Object[7], pixels, owner, height, (byte)-109, toolkit, 34037, source, format, width, mipmaps);
				}
			} else {
				return TileBuilder.build(new Object[7], pixels, owner, height, (byte)-109, toolkit, 3553, source, format, width, mipmaps);
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[0]).append(pixels != null ? strings[2] : strings[1]).append(',').append(width).append(',').append(height).append(',').append(mipmaps).append(',').append(format != null ? strings[2] : strings[1]).append(',').append(guard).append(',').append(source != null ? strings[2] : strings[1]).append(',').append(toolkit != null ? strings[2] : strings[1]).append(',').append(owner != null ? strings[2] : strings[1]).append(')').toString());
		}
	}

	static final void resetDisplay(int guard) {
		try {
			Timer.tick(-23329);
			++callCount;
			Renderer.active = false;
			// Only guards other than 1 write into tileBuffer; the timer tick and flag clear happen
			// for every guard.
			if (guard != 1) {
				((byte[]) tileBuffer[13])[3] = 99;
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[4]).append(guard).append(')').toString());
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
