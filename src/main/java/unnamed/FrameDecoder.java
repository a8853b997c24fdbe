/*
 * Static helpers that work on state kept in untyped Object arrays. One returns a sprite cached
 * from a theora video frame. One fills a fresh 518-slot buffer with a fixed run of writes. One
 * releases a native COM handle, and one reads six ints from a builder to construct a voice object.
 * Each method bumps its own call counter. On a RuntimeException, each rethrows through ErrorWrap
 * with a message built from the strings entries and the arguments, recording for reference
 * arguments only whether they were null.
 */
package unnamed;

import jagdx.IUnknown;

import jagtheora.theora.Frame;

final class FrameDecoder {
	static int bufferCount;
	static int decodeCount;
	static boolean initialized;
	static int releaseCount;
	static int convertCount;
	static Object[] decoderTable;
	static Object[][] lookupTable;
	/**
	 * Message fragments for the ErrorWrap calls, built once at class load by running decodeChars
	 * and then decodeString.
	 */
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")) };

	static {
		initialized = false;
		decoderTable = ArrayFactory5.create(80, 124, -1, new Object[1]);
		lookupTable = (new Object[77][]);
	}

	/**
	 * Rebuilds the sprite in slot 7 from the frame in slot 11 only when element 2 of the boolean
	 * array in slot 5 is set or nothing is cached yet. Otherwise it returns the cached sprite, and
	 * it returns null while slot 11 holds no frame.
	 */
	final static CacheEntry getFrameImage(Object[] frames, int index, Stream stream) {
		try {
			convertCount++;
			if (null == frames[11])
				return null;
			// Clearing the flag after creation makes later calls reuse this sprite until something
			// sets the flag again.
			if (((boolean[]) frames[5])[2] || frames[7] == null) {
				frames[7] = stream.createSprite(((Frame) frames[11]).pixels, ((Frame) frames[index]).a,
					(((Frame) frames[11]).b), ((Frame) frames[11]).a, 0, false);
				((boolean[]) frames[5])[2] = false;
			}
			return (CacheEntry) frames[7];
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[0])
				.append((frames != null ? strings[2] : strings[1])).append
				(',').append(
				index).append(',').append((stream != null ? strings[2] : strings[1]))
				.append(')').toString());
		}
	}

	/**
	 * Allocates a 518-element buffer and passes it to each writer in this fixed order: a zero
	 * long, the primary slot, two long values and a model entry.
	 */
	final static Object[] createBuffer(int index) {
		try {
			bufferCount++;
			Object[] buffer = (ArrayAllocator.allocate(518));
			LongWriter.writeLong(buffer, 9015, 0L);
			SlotWriter.write(Constants3.primary, buffer, 2);
			LongWriter.writeLong(buffer, 9015, Settings.value);
			LongWriter.writeLong(buffer, 9015, Defaults2.value);
			ModelBase.write(Tables.current, buffer, Constants3.secondary, (byte) 126);
			// Every index except 5 passes decoder table entry 0 to releaseTexture, which only
			// releases anything when its own index argument is 11.
			if (index != 5) {
				releaseTexture((Object[]) decoderTable[0], 53);
			}
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, strings[5] + index + ')');
		}
	}

	/**
	 * Releases the handle at element 0 of the long array in slot 3, but only when index is 11 and
	 * the handle is non-zero.
	 */
	final static void releaseTexture(Object[] frames, int index) {
		try {
			if (index == 11) {
				releaseCount++;
				if (0L != ((long[]) frames[3])[0]) {
					// Zeroing the handle right after Release keeps a repeat call from releasing
					// the same handle twice.
					IUnknown.Release(((long[]) frames[3])[0]);
					((long[]) frames[3])[0] = 0L;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[3]).
				append
				((frames != null ? strings[2] : strings[1])).append
				(',').append(index).append(')').toString());
		}
	}

	/**
	 * Returns null unless flag is above 108. Otherwise it copies the builder into a header, then
	 * combines six ints read from the builder with the header's int array (slot 1) and object
	 * slots 0 and 2 to call VoiceFactory.create.
	 */
	final static Object[] buildDecoder(Object[] builder, byte flag) {
		try {
			if (flag <= 108)
				return null;
			decodeCount++;
			Object[] header = ArrayCloner.copy(builder, (byte) -1);
			// The six reads happen in this order, and each result feeds a distinct VoiceFactory
			// argument.
			int outLength = IntReader.readInt(builder, true);
			int outOffset = IntReader.readInt(builder, true);
			int outCompressedSize = IntReader.readInt(builder, true);
			int outUncompressedSize = IntReader.readInt(builder, true);
			int m0size = IntReader.readInt(builder, true);
			int inLength = IntReader.readInt(builder, true);
			return VoiceFactory.create((Object[]) header[2], ((int[]) header[1])[4],
				new Object[5], inLength, outOffset,
				((int[]) header[1])[3],
				((int[]) header[1])[6],
				((int[]) header[1])[2], outUncompressedSize,
				outCompressedSize, m0size, ((int[]) header[1])[0],
				outLength, true,
				((int[]) header[1])[1],
				(Object[]) header[0],
				((int[]) header[1])[5]);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[4]).
				append
				((builder != null ? strings[2] : strings[1])).append
				(',').append
				(flag).append(')').toString());
		}
	}

	/**
	 * Turns text into a char array; only a single-char array also has its char XORed with a fixed
	 * mask.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x17;
		return chars;
	}

	/**
	 * XORs each char in place with one of five key values, chosen by index modulo 5, and returns
	 * the interned String; the caller's array is modified.
	 */
	private static String decodeString(char[] data) {
		int len = data.length;
		char[] buf = data;
		for (int i = 0; len > i; i++) {
			buf[i] ^= switch (i % 5) {
				case 0 -> (char) 62;
				case 1 -> (char) 34;
				case 2 -> (char) 94;
				case 3 -> (char) 104;
				default -> (char) 23;
			};
		}
		return new String(buf).intern();
	}
}
