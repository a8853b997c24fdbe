/*
 * Reads a flags byte from a buffer and fills the int, float and object slots of an envelope
 * holder. Each flag bit decides whether a field is read or given a default, and fields are read in
 * a fixed order. Smaller helpers read a stored flag, reset state flags, and fetch a cache entry,
 * loading it first if it is missing. Each method counts its calls and rethrows runtime failures
 * wrapped with its arguments.
 */
package unnamed;

final class EnvelopeDecoder {
	static int findCount;
	static int envelopeCount;
	static int resetCount;
	static int readCount;

	static final void resetFlags(int guard, Object[] state) {
		try {
			((boolean[])state[0])[10] = false;
			++resetCount;
			if (guard < -11) {
				Resetter.reset(state, true);
				if (state[13] == Marker.instance)
					client.update(state, (byte)-73);

			}
		} catch (RuntimeException e) {
			// The message shows each object argument only as one label when it is non-null and
			// another when it is null, never its contents.
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[2]).append(guard).append(',').append(state != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final int readFlag(byte guard, Object[] option) {
		try {
			// Any guard except 8 returns -48 without reading option or counting the call.
			if (guard != 8)
				return -48;
			else {
				++readCount;
				return ((int[])option[0])[0];
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[5]).append(guard).append(',').append(option != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final void loadEnvelope(Object[] env, byte guard, Object[] buffer) {
		try {
			++envelopeCount;
			// The flags byte is consumed before the guard check, so a call that returns early has
			// still advanced the buffer by one byte.
			int flags = Flags.readUnsignedByte(-23260, buffer);
			boolean skip = guard > -118;
			if (skip)
                return;
			int first;
			// Fields are stored only when the lookup returns 1 and the engine stream still has
			// data. Otherwise the else branch reads the same optional fields and discards them,
			// which keeps later fields aligned, and then stores defaults.
			if (Lookup.find((Object[])Config.table[29], 25) == 1 && Engine.stream.remaining() > 0) {
				if ((flags & 1) == 0)
					((int[])env[1])[4] = Value.value;
				else
					((int[])env[1])[4] = IntReader.readInt(buffer, true);

				// A read value has eight fractional bits: for example, a raw 512 gives 512 /
				// 256.0F = 2.0F.
				if ((2 & flags) != 0)
					((float[])env[2])[3] = BitReader.read(13, buffer) / 256.0F;
				else
					((float[])env[2])[3] = 1.1523438F;

				if ((4 & flags) == 0)
					((float[])env[2])[0] = 0.69921875F;
				else
					((float[])env[2])[0] = BitReader.read(13, buffer) / 256.0F;

				if ((flags & 8) != 0)
					((float[])env[2])[2] = BitReader.read(13, buffer) / 256.0F;
				else
					((float[])env[2])[2] = 1.2F;
			} else {
				if ((1 & flags) != 0)
					first = IntReader.readInt(buffer, true);

				if ((flags & 2) != 0)
					first = BitReader.read(13, buffer);

				if ((4 & flags) != 0)
					first = BitReader.read(13, buffer);

				if ((flags & 8) != 0)
					first = BitReader.read(13, buffer);

				((int[])env[1])[4] = Value.value;
				((float[])env[2])[3] = 1.1523438F;
				((float[])env[2])[2] = 1.2F;
				((float[])env[2])[0] = 0.69921875F;
			}

			// Bit 16 carries three signed values, read into slots 1, 3 and 0 in that order.
			if ((flags & 16) == 0) {
				((int[])env[1])[0] = -50;
				((int[])env[1])[3] = -60;
				((int[])env[1])[1] = -50;
			} else {
				((int[])env[1])[1] = SignedReader.read(buffer, (byte)-7);
				((int[])env[1])[3] = SignedReader.read(buffer, (byte)-7);
				((int[])env[1])[0] = SignedReader.read(buffer, (byte)-7);
			}

			if ((flags & 32) != 0)
				((int[])env[1])[2] = IntReader.readInt(buffer, true);
			else
				((int[])env[1])[2] = Defaults.value;

			if ((flags & 64) != 0)
				((int[])env[1])[5] = BitReader.read(13, buffer);
			else
				((int[])env[1])[5] = 0;

			// The six values reach EnvelopeBuilder in a different order from the one they were
			// read in, so keep the argument positions.
			if ((flags & 128) != 0) {
				first = BitReader.read(13, buffer);
				int second = BitReader.read(13, buffer);
				int third = BitReader.read(13, buffer);
				int fourth = BitReader.read(13, buffer);
				int fifth = BitReader.read(13, buffer);
				int sixth = BitReader.read(13, buffer);
				env[3] = EnvelopeBuilder.build(fourth, sixth, first, 4, second, third, fifth);
			} else
				env[3] = Presets.envelope;

		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[4]).append(env != null ? strings[1] : strings[0]).append(',').append(guard).append(',').append(buffer != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final CacheEntry findEntry(int guard, Stream stream, Object[] def) {
		try {
			++findCount;
			// A negative id means no entry, so null is returned before the guard is checked.
			if(((int[])def[1])[0] < 0)
				return null;
			else if(guard >= -66)
				return null;
			else {
				CacheEntry entry = (CacheEntry)CacheLookup.get(45056, (Object[])((Object[])def[2])[0], ((int[])def[1])[0]);
				if(entry != null)
					return entry;
				else {
					// On a miss the definition is loaded and the lookup is repeated once; null can
					// still be returned.
					Presets.load(stream, def, (byte)122);
					entry = (CacheEntry)CacheLookup.get(45056, (Object[])((Object[])def[2])[0], ((int[])def[1])[0]);
					return entry;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(strings[3]).append(guard).append(',').append(stream != null ? strings[1] : strings[0]).append(',').append(def != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	/**
	 * String literal decoder (obfuscated).
	 */
	private static char[] decodeChars(String src) {
		char[] chars = src.toCharArray();
		// Only a one-character input is XORed here; longer inputs pass through unchanged.
		if (chars.length == 1)
			chars[0] ^= 107;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			// Each character is XORed with one of five keys, chosen by its position modulo 5.
			switch (i % 5) { case 0: c ^= 88; break; case 1: c ^= 31; break; case 2: c ^= 19; break; case 3: c ^= 84; break; default: c ^= 107; break; }
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
