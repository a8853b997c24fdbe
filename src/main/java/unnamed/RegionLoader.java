/*
 * Records or drops a task's payload under one bit of a seven-element data array. The bit is
 * tracked in the flag word data[2][1], the payload lives in data[5][bit], and the key words
 * data[2][0] and data[2][2] are kept in step with the payload. When data[4][0] is set, a handle is
 * also attached through SlotHandleWriter. Six-element arrays go to CompactSlotUpdater instead, and
 * any other shape throws IllegalStateException.
 */
package unnamed;

final class RegionLoader {

	static int callCount = 0;
	static int[][] cacheArrays = new int[6][];

	static final void updateTileFlags(int code, FlushTask task, int bit, Object[] data) {
		boolean fb = client.flowFlag;
		try {
			// Only codes of -95 or below do any work; -96 proceeds, while -94 returns before
			// counting.
			if (code > -95) {
				return;
			}
			callCount++;
			int mask;
			if (data == null || data.length != 6) {
				if (data == null || data.length != 7) {
					throw new IllegalStateException();
				}
				// Bit 3 gives mask 8; Java keeps only the low five bits of a shift count, so bit
				// 35 gives 8 too.
				mask = 1 << bit;
				Object[] source = null;
				// With the flow flag set no payload is taken from the task
				if (task instanceof ArrayTask && !fb)
					source = ((ArrayTask) task).payload;
				else if (task instanceof BufferedTask && !fb)
					source = ((BufferedTask) task).payload;
				Object[] payload = source;
				// A null task goes straight to clearing. With the flow flag set, the payload is
				// null, and after attaching (data[4][0] true) control falls through to clear the
				// bit it just set.
				if (task != null) {
					// Keys already set must match the payload's keys
					if (((int[]) data[2])[1] != 0 && (((int[]) data[2])[0] != KeyLookup.find(payload, 3).firstKey() || ((int[]) data[2])[2] != KeyLookup.find(payload, 3).secondKey()))
						throw new RuntimeException();
					// A zero flag word means no bit is held yet, so the keys are copied from the
					// payload and the viewport is updated.
					if (((int[]) data[2])[1] == 0) {
						int[] keys = ((int[]) data[2]);
						keys[2] = KeyLookup.find(payload, 3).secondKey();
						keys[0] = KeyLookup.find(payload, 3).firstKey();
						SlotKeyListener.updateViewport((byte) 105, data);
					}
					int[] flags = ((int[]) data[2]);
					flags[1] |= mask;
					((Object[][]) data[5])[bit] = payload;
					if (!((boolean[]) data[4])[0])
						return;
					SlotHandleWriter.attach(bit, -114, HandleLookup.handleOf((byte) 88, payload), data);
					if (!fb)
						return;
				}
				int[] clearedFlags = ((int[]) data[2]);
				clearedFlags[1] &= ~mask;
				((Object[][]) data[5])[bit] = null;
				if (((boolean[]) data[4])[0])
					SlotHandleWriter.attach(bit, -111, 0, data);
				// The keys are zeroed only after the last bit clears; flags 0b101 cleared at bit 0
				// leave 0b100, and the keys stay.
				if (((int[]) data[2])[1] != 0)
					return;
				int[] resetKeys = ((int[]) data[2]);
				resetKeys[0] = 0;
				resetKeys[2] = 0;
			} else {
				CompactSlotUpdater.update(210233827, task, data, bit);
				return;
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, String.valueOf(strings[2]) + code + ','
					+ (task != null ? strings[1] : strings[0]) + ','
					+ bit + ',' + (data != null ? strings[1] : strings[0]) + ')');
		}
	}

	private static final String[] strings = new String[]{String.valueOf(xorDecode(toXorChars(""))),
			String.valueOf(xorDecode(toXorChars(""))), String.valueOf(xorDecode(toXorChars("")))};

	// Decoding of the XOR-obfuscated string table
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x42);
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
				key = '&';
				break;
			case 1:
				key = 'y';
				break;
			case 2:
				key = '8';
				break;
			case 3:
				key = '6';
				break;
			default:
				key = 66;
			}

			target[position] = (char) (current ^ key);
		}

		return String.valueOf(new String(buffer)).intern();
	}

}
