package unnamed;

final class EnvelopeDecoder {
	static int findCount;
	static int envelopeCount;
	static int resetCount;
	static int readCount;

	static final void resetFlags(int var0, Object[] var1) {
		try {
			((boolean[])((boolean[])var1[0]))[10] = false;
			++resetCount;
			if (var0 < -11) {
				Resetter.reset(var1, true);
				if (var1[13] == Marker.instance)
					client.update(var1, (byte)-73);

			}
		} catch (RuntimeException var3) {
			throw ErrorWrap.wrap(var3, new StringBuilder().append(strings[2]).append(var0).append(',').append(var1 != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final int readFlag(byte var0, Object[] var1) {
		try {
			if (var0 != 8)
				return -48;
			else {
				++readCount;
				return ((int[])((int[])var1[0]))[0];
			}
		} catch (RuntimeException var3) {
			throw ErrorWrap.wrap(var3, new StringBuilder().append(strings[5]).append(var0).append(',').append(var1 != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final void loadEnvelope(Object[] var0, byte var1, Object[] var2) {
		try {
			++envelopeCount;
			int var3 = Flags.readUnsignedByte(-23260, var2);
			boolean var4 = var1 > -118;
			if (var4)
                return;
			int var5;
			if ((-2 == ~Lookup.find((Object[])((Object[])Config.table[29]), 25)) && Engine.stream.remaining() > 0) {
				if (0 == (var3 & 1))
					((int[])((int[])var0[1]))[4] = Value.value;
				else
					((int[])((int[])var0[1]))[4] = IntReader.readInt(var2, true);

				if ((2 & var3) != 0)
					((float[])((float[])var0[2]))[3] = BitReader.read(13, var2) / 256.0F;
				else
					((float[])((float[])var0[2]))[3] = 1.1523438F;

				if (~(4 & var3) == -1)
					((float[])((float[])var0[2]))[0] = 0.69921875F;
				else
					((float[])((float[])var0[2]))[0] = BitReader.read(13, var2) / 256.0F;

				if (0 != (var3 & 8))
					((float[])((float[])var0[2]))[2] = BitReader.read(13, var2) / 256.0F;
				else
					((float[])((float[])var0[2]))[2] = 1.2F;
			} else {
				if ((1 & var3) != 0)
					var5 = IntReader.readInt(var2, true);

				if (-1 != ~(var3 & 2))
					var5 = BitReader.read(13, var2);

				if ((4 & var3) != 0)
					var5 = BitReader.read(13, var2);

				if (0 != (var3 & 8))
					var5 = BitReader.read(13, var2);

				((int[])((int[])var0[1]))[4] = Value.value;
				((float[])((float[])var0[2]))[3] = 1.1523438F;
				((float[])((float[])var0[2]))[2] = 1.2F;
				((float[])((float[])var0[2]))[0] = 0.69921875F;
			}

			if (-1 == ~(var3 & 16)) {
				((int[])((int[])var0[1]))[0] = -50;
				((int[])((int[])var0[1]))[3] = -60;
				((int[])((int[])var0[1]))[1] = -50;
			} else {
				((int[])((int[])var0[1]))[1] = SignedReader.read(var2, (byte)-7);
				((int[])((int[])var0[1]))[3] = SignedReader.read(var2, (byte)-7);
				((int[])((int[])var0[1]))[0] = SignedReader.read(var2, (byte)-7);
			}

			if (-1 != ~(var3 & 32))
				((int[])((int[])var0[1]))[2] = IntReader.readInt(var2, true);
			else
				((int[])((int[])var0[1]))[2] = Defaults.value;

			if (0 != (var3 & 64))
				((int[])((int[])var0[1]))[5] = BitReader.read(13, var2);
			else
				((int[])((int[])var0[1]))[5] = 0;

			if (~(var3 & 128) != -1) {
				var5 = BitReader.read(13, var2);
				int var6 = BitReader.read(13, var2);
				int var7 = BitReader.read(13, var2);
				int var8 = BitReader.read(13, var2);
				int var9 = BitReader.read(13, var2);
				int var10 = BitReader.read(13, var2);
				var0[3] = EnvelopeBuilder.build(var8, var10, var5, 4, var6, var7, var9);
			} else
				var0[3] = Presets.envelope;

		} catch (RuntimeException var12) {
			throw ErrorWrap.wrap(var12, new StringBuilder().append(strings[4]).append(var0 != null ? strings[1] : strings[0]).append(',').append(var1).append(',').append(var2 != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final CacheEntry findEntry(int var0, Stream var1, Object[] var2) {
		try {
			++findCount;
			if(-1 < ~((int[])((int[])var2[1]))[0])
				return null;
			else if(var0 >= -66)
				return (CacheEntry)null;
			else {
				CacheEntry var3 = (CacheEntry)CacheLookup.get(45056, (Object[])((Object[])var2[2])[0], ((int[])((int[])var2[1]))[0]);
				if(null != var3)
					return var3;
				else {
					Presets.load(var1, var2, (byte)122);
					var3 = (CacheEntry)CacheLookup.get(45056, (Object[])((Object[])var2[2])[0], ((int[])((int[])var2[1]))[0]);
					return var3;
				}
			}
		} catch (RuntimeException var4) {
			throw ErrorWrap.wrap(var4, new StringBuilder().append(strings[3]).append(var0).append(',').append(var1 != null ? strings[1] : strings[0]).append(',').append(var2 != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	/**
	 * String literal decoder (obfuscated).
	 */
	private static char[] decodeChars(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 107;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			switch (i % 5) { case 0: c ^= 88; break; case 1: c ^= 31; break; case 2: c ^= 19; break; case 3: c ^= 84; break; default: c ^= 107; break; }
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
