/*
 * Two counted static helpers. checkState returns false at once when its flag is set and otherwise
 * returns LengthCheck's answer. buildRotationMatrix turns a quaternion into rotation terms stored
 * in the float array held in slot 0 of output. Failures in either are rethrown through ErrorWrap
 * with every argument in the message, reference arguments recorded only as null or not.
 */
package unnamed;

final class MatrixHelper {
	static int updateCount;
	static Object[] cachedArray;
	static int unusedCount;
	static int checkCount;
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")) };

	/**
	 * A true flag skips LengthCheck entirely, so only calls with flag false reach it.
	 */
	final static boolean checkState(String id, boolean flag) {
		try {
			MatrixHelper.checkCount++;
			if (flag)
				return false;
			return LengthCheck.check(id, true, 43, 10);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[0])
				.append((id != null ? strings[1] : strings[2]))
				.append(',').append(flag).append(')').toString());
		}
	}

	/**
	 * Applies the unit-quaternion rotation formulas, for example a diagonal term of 1 - 2(qz² +
	 * qx²), and zeroes slots 5, 6 and 9. For the identity qw=1, qx=qy=qz=0, slots 2, 10 and 11
	 * become 1 and all other written slots become 0.
	 */
	final static void buildRotationMatrix(float qw, int checkValue, float qx, float qy, float qz, Object[] output) {
		try {
			MatrixHelper.updateCount++;
			// Products are formed once and reused, since each appears in two matrix terms with
			// opposite signs on the w part.
			float qyy = qy * qy;
			float qyz = qy * qz;
			float qyx = qy * qx;
			float qyw = qy * qw;
			float qzz = qz * qz;
			if (checkValue != 8896) {
				buildRotationMatrix(0.60143167F, -69, -0.7220304F, -0.22071898F, -1.0666618F,
					null);
			}
			float qzx = qz * qx;
			float qzw = qw * qz;
			float qxx = qx * qx;
			((float[]) output[0])[11] = -(qzz + qxx) * 2.0F + 1.0F;
			float qxw = qw * qx;
			((float[]) output[0])[4] = 2.0F * (qzx - qyw);
			((float[]) output[0])[2] = -(qyy + qxx) * 2.0F + 1.0F;
			((float[]) output[0])[0] = 2.0F * (-qxw + qyz);
			((float[]) output[0])[7] = 2.0F * (qzx + qyw);
			((float[]) output[0])[1] = 2.0F * (qyx + qzw);
			((float[]) output[0])[8] = 2.0F * (-qzw + qyx);
			((float[]) output[0])[3] = 2.0F * (qxw + qyz);
			if (output != null && output.length == 5 && output[0].equals(Integer.valueOf(2)))
				Tracer.log((byte) 17, null);
			((float[]) output[0])[6] = 0.0F;
			((float[]) output[0])[5] = 0.0F;
			((float[]) output[0])[10] = 1.0F - 2.0F * (qzz + qyy);
			((float[]) output[0])[9] = 0.0F;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[3]).append(qw).append(',').append(checkValue)
				.append(',').append(qx).append(',').append(qy).append
				(',').append(qz)
				.append(',').append((output != null ? strings[1] : strings[2]))
				.append(')').toString());
		}
	}

	/**
	 * Turns text into a char array, XORing the char only when the array has length one.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x34;
		return chars;
	}

	/**
	 * XORs each char in place with one of five key values, picked by index modulo 5, then interns
	 * the result.
	 */
	private static String decodeString(char[] data) {
		int len = data.length;
		char[] buf = data;
		for (int i = 0; len > i; i++) {
			buf[i] ^= switch (i % 5) {
				case 0 -> (char) 83;
				case 1 -> (char) 120;
				case 2 -> (char) 111;
				case 3 -> (char) 24;
				default -> (char) 52;
			};
		}

		return new String(buf).intern();
	}
}
