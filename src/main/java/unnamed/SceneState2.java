/*
 * Checks whether a region coordinate is ready and extracts a packed field. validateRegion combines
 * readiness across up to three entries found for x, y and level: the plain one, the one filtered
 * by ActorType.filter, and the extra one. An absent entry counts as ready. getFlagBits pulls a
 * 7-bit field from the second int of data[1].
 */
package unnamed;

final class SceneState2 {

	private static final String[] strings = new String[]{String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars(""))), String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars("")))};

	static int readCount = 0;

	static Object[] sceneData = SceneBuilder.build(23, new Object[1], "", (byte) 70);

	static Object[] pendingScene = ArrayFactory3.create(1, new Object[5], 8);

	static int checkCount = 0;

	static Object[] cache = ArrayPool.allocate(true, 16, 23,
			new Object[1]);

	static final boolean validateRegion(int x, int mode, int y, int level) {
		try {
			checkCount++;
			Object[] entry = RegionEntryLookup.find(x, level, y);
			// Any mode other than 1 also nulls pendingScene as a side effect.
			if (mode != 1) {
				pendingScene = null;
			}

			// Starting at true means a coordinate with no entries counts as valid. Because &= does
			// not short-circuit, later entries are still checked after a false.
			boolean valid = true;
			if (entry != null) {
				valid &= EntryReadyCheck.isReady(-113, entry);

			}

			Object[] filteredEntry = FilteredEntryLookup.find(x, level, y, ActorType.filter);
			if (filteredEntry != null) {
				valid &= EntryReadyCheck.isReady(-93, filteredEntry);

			}

			Object[] extraEntry = ExtraEntryLookup.find(x, level, y);
			if (null != extraEntry) {
				// For mode 1 the argument is 1 ^ 0xffffffca, which is -53.
				valid &= EntryReadyCheck.isReady(mode ^ 0xffffffca, extraEntry);

			}


			return valid;

		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[0]) + x + ',' + mode + ',' + y + ',' + level + ')');
		}
	}

	static final int getFlagBits(Object[] data, int mode) {
		try {
			readCount++;
			int word = ((int[]) data[1])[1];
			// Java keeps only the low five bits of the shift count, so this shifts by 11 and reads
			// bits 11 to 17; a word of 14336 yields 7.
			int bits = word >> -895255381 & 127;

			// Only mode 2485 returns the field; any other mode returns 120.
			if (mode == 2485) {
				return bits;
			} else {
				return 120;
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[1]) + (data != null ? strings[3] : strings[2]) + ',' + mode + ')');
		}
	}

	// Decoding of the XOR-obfuscated string table
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x14);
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
				key = 14;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 20;
			}

			target[position] = (char) (current ^ key);
		}

		return String.valueOf(new String(buffer)).intern();
	}

}
