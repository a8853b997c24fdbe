/*
 * Fills a record from a recycled buffer. recordArrays resets rawInfo, copies recycled into it,
 * stores four values read from recycled in its int array and counts calls. A RuntimeException is
 * rewrapped with a message built from labels, l and whether each array was null.
 */
package unnamed;

final class ObjectPool {

	private static final String[] labels;

	static {
		// Built once at class load by passing each literal through xorChars and then decodeString.
		labels = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
	}

	static Object[] cache = ArrayPool.allocate(true, 8, 19, new Object[1]);
	static int lastIndex;
	static int counter;
	static boolean initialized = false;
	static boolean enabled = false;

	static final Object[] recordArrays(int l, Object[] recycled, Object[] rawInfo) {
		try {
			RecordReset.reset((byte) 126, rawInfo);

			++counter;
			RecordCopy.copy(rawInfo, false, recycled);
			((int[]) rawInfo[0])[1] = BitReader.read(13, recycled);
			((int[]) rawInfo[0])[3] = Flags.readUnsignedByte(-23260, recycled);
			((int[]) rawInfo[0])[2] = Flags.readUnsignedByte(l ^ 0xffffa520, recycled);
			((int[]) rawInfo[0])[l] = Flags.readUnsignedByte(-23260, recycled);
			return rawInfo;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, labels[2] + l + ',' + (recycled != null ? labels[0] : labels[1]) + ',' + (rawInfo != null ? labels[0] : labels[1]) + ')');
		}
	}

	/**
	 * Only a single-character input is changed; any other length is returned as is.
	 */
	private static char[] xorChars(String a) {
		char[] bs = a.toCharArray();
		if (bs.length == 1) {
			bs[0] ^= 0x58;
		}
		return bs;
	}

	private static String decodeString(char[] a) {
		for (int i = 0, length = a.length; length > i; ++i) {
			int x;
			// The XOR key repeats every five characters, chosen by the position modulo 5.
			switch (i % 5) {
			case 0:
				x = 124;
				break;
			case 1:
				x = 120;
				break;
			case 2:
				x = 1;
				break;
			case 3:
				x = 124;
				break;
			default:
				x = 88;
				break;
			}
			a[i] ^= x;
		}
		return new String(a).intern();
	}
}
