/*
 * Refreshes an object slot: it prepares the slot, stores a new render state in element 1, then
 * returns either the slot itself or the array held in element 6, depending on mode.
 */
package unnamed;

final class ObjectSlot {

	static int callCount = 0;

	private static final String[] strings = new String[]{String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars(""))), String.valueOf(xorDecode(toXorChars("")))};

	static final Object[] refreshSlot(Object[] slot, byte mode) {
		try {
			callCount++;
			SlotPreparer.prepare(6, slot);
			slot[1] = RenderStateHolder.createState(false, slot);

			// A mode of -4 or below returns the slot itself. Any higher mode, e.g. 0, returns
			// slot[6] cast to Object[], and a bad cast ends up in the wrap below.
			if (mode <= -4) {
				return slot;
			} else {
				return (Object[]) slot[6];
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown with the mode and a marker for whether slot was null.
			throw ErrorWrap.wrap(e, String.valueOf(strings[0]) + (slot != null ? strings[1] : strings[2]) + ',' + mode + ')');
		}
	}

	// Decoding of the XOR-obfuscated string table
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '6');
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		// Each character is XORed with one of five keys chosen by index mod 5, and the result is
		// interned.
		for (int index = 0; (length = length) > index; ++index) {
			char[] target = buffer;
			int position = index;
			char current = buffer[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 54;
			}

			target[position] = (char) (current ^ key);
		}

		return String.valueOf(new String(buffer)).intern();
	}

}
