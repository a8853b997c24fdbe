/*
 * Helpers for a lighting shader pass and for value lookups. sampleTable reads ShadeTable entries.
 * applyLightParams loads program local parameter 0 from the render state in params[0] and binds a
 * texture while unit 1 is selected. checkState and lookupValue delegate to StateCheck and
 * DefRegistry and fall back to fixed results.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderParams {

	private static final String[] strings = new String[]{String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars(""))), String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars(""))), String.valueOf(xorDecode(toXorChars("")))};

	static int playCount = 0;

	static int lightCount = 0;

	static Object[] sceneArray = ArrayFill.fill(new Object[1], -121, 109);

	static int lookupCount = 0;
	static int enabled = 1;

	static int mode = 0;

	static final int sampleTable(int row, int column) {
		// Returns 0 while the table is unset. Otherwise it keeps the low 8 bits, so a stored -1
		// reads as 255.
		if (ShadeTable.values != null)
			return ShadeTable.values[row][column] & 255;
		return 0;
	}

	static final void applyLightParams(Object[] params, byte level) {
		try {
			// The GL work runs only when flag 3 of params[1] is set; without it the call just
			// counts and may change enabled.
			if (((boolean[]) params[1])[3]) {
				float high = ((float[]) ((Object[]) params[0])[39])[11];
				float low = ((float[]) ((Object[]) params[0])[39])[2];

				// x and y move from high toward low by a quarter and an eighth: high 100 and low
				// 20 give 80 and 90. z is 256 divided by int 5, where a zero gives Infinity rather
				// than an exception. w is int 4 divided by 255.
				OpenGL.glProgramLocalParameter4fARB(
						34336,
						0,
						high - (high - low) * 0.25F,
						high - (high - low) * 0.125F,
						256.0F / ((int[]) ((Object[]) ((Object[]) params[0])[23])[0])[5],
						((int[]) ((Object[]) ((Object[]) params[0])[23])[0])[4]
								/ 255.0F);

				// select is called with 1 before the bind and with 0 after it, so the call leaves
				// selection 0 in place.
				TextureUnits.select(true, (Object[]) params[0], 1);
				TextureBinder.bind((Object[]) params[0], (byte) -83,
						((int[]) ((Object[]) ((Object[]) params[0])[23])[0])[6]);

				TextureUnits.select(true, (Object[]) params[0], 0);
			}

			lightCount++;

			// Any level of 118 or below sets enabled to -47; 119 leaves it unchanged.
			if (level <= 118) {
				enabled = -47;
			}

		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[1])
					+ (params != null ? strings[0] : strings[2]) + ',' + level + ')');
		}
	}

	static final boolean checkState(Object[] state, int mode, long version) {
		try {
			// Any mode but 15 returns true without counting. For 15, a 4-element state is matched
			// against version and a 15-element state passes; null or any other length throws, and
			// the catch wraps the error.
			if (mode != 15) {
				return true;
			} else {
				playCount++;
				if (state != null && state.length == 4) {
					return StateCheck.matches(-107, state, version);
				} else if (null != state && 15 == state.length) {
					return true;
				} else {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[3]) + (state != null ? strings[0] : strings[2]) + ',' + mode + ',' + version + ')');
		}
	}

	static final int lookupValue(int i, byte mode, int defaultVal, Object[] lookupA) {
		try {
			lookupCount++;
			// A null slot 5 returns defaultVal before the mode side effect runs.
			if (lookupA[5] == null) {
				return defaultVal;
			}

			Object[] values;
			if (mode != 107) {
				sceneArray = null;
			}


			// The registry id is mode - 194, i.e. -87 for mode 107. A missing flag or null values
			// array yields defaultVal; otherwise the first int of values[1] is returned.
			Flags flag = (Flags) DefRegistry.get(mode - 194, (Object[]) lookupA[5], i);

			if (null == flag) {
				values = null;
			} else {
				values = flag.values;
			}

			Object[] entry = values;
			if (entry == null) {
				return defaultVal;
			}

			return ((int[]) entry[1])[0];

		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[4]) + i + ',' + mode + ',' + defaultVal + ',' + (lookupA != null ? strings[0] : strings[2]) + ')');
		}
	}

	// Decoding of the XOR-obfuscated string table
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 29);
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int index = 0; (length = length) > index; ++index) {
			char[] target = buffer;
			int position = index;
			char current = buffer[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 29;
			}

			target[position] = (char) (current ^ key);
		}

		return String.valueOf(new String(buffer)).intern();
	}

}
