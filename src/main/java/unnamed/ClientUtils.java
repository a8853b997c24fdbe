/*
 * Three static helpers each bump their own call counter and rethrow any RuntimeException through
 * ErrorWrap, with a message built from their arguments. refreshPanel takes a position from the
 * platform or from a cached entry and draws it through Renderer. getCachedModel builds a model
 * once and keeps it in slot 19 of the entity array. loadConfig fills slots 6 to 11 of a config
 * array with textures. The static initializer builds a CRC-32 table and the shared cache array.
 */
package unnamed;

final class ClientUtils {
	
	static final void refreshPanel(int code) {
		try {
			loadCount++;
			// The counter has already been bumped when this early return skips the draw.
			if (code == ~Display.mode)
				return;

			int x = Platform.current.readTimer((byte) -90);
			int y = Platform.current.scaleFor(code - 2);

			CacheEntry e;
			Object[] arg = (e = (CacheEntry) CacheLookup.lookup(false, Keys.cacheKey)) == null
					? null : e.arg;

			// A cached entry's argument array replaces both platform-derived coordinates; with no
			// entry, the timer and scale values are used as they are.
			if (null != arg) {
				x = Viewport.viewLeft(-5670, arg);
				y = ViewBounds.viewTop((byte) (95 - 184), arg);
			}

			Renderer.draw(0, Sprites.table, y, null, Fonts.font, 0, code ^ 0xffffffdc, Display.mode, 0, 0, x);
			// The draw always happens once past the early return; the ArgsFactory step runs only
			// while Dispatcher.queue exists.
			if (Dispatcher.queue == null)
				return;
			ArgsFactory.build(y, x, 6404);
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, encodedStrings[0] + code + ')');
		}
	} 

	static final Object[] getCachedModel(Stream stream, Object[] entity, byte check) {
		try {
			fetchCount++;
			// The property read runs on every call, even when slot 19 is already filled.
			Object[] transform = (Object[]) PropertyReader.read(false, entity)[1];
			// For check values from 15 to 101 the divisor is zero, so the call throws
			// ArithmeticException, which the catch below wraps like any other RuntimeException.
			int unused = 38 / ((58 - check) / 44);
			// Slot 19 holds the model: it is built once from the stream and the first three floats
			// of transform[0], each truncated to int, and later calls return the same array.
			if (null == entity[19])
				entity[19] = ModelFactory.create(ModelCache.load(-72, entity, 0, stream), (byte) 124, (int) ((float[]) transform[0])[0],
						(int) ((float[]) transform[0])[1], (int) ((float[]) transform[0])[2]);
			return (Object[]) entity[19];
		} catch (RuntimeException e) {
			// Each object argument is reported only as one of two fixed entries, chosen by whether
			// it is null; the byte is appended as its number.
			throw ErrorWrap.wrap(e, new StringBuilder().append(encodedStrings[4]).append(stream != null ? encodedStrings[3] : encodedStrings[1]).append(',')
					.append(entity != null ? encodedStrings[3] : encodedStrings[1]).append(',').append(check).append(')').toString());
		}
	}

	static final void loadConfig(Object[] config, int index) {
		try {
			updateCount++;
			Layouts.apply(config, index - 10);
			Object[] values = (Object[]) config[1];
			// Slot 7 takes the texture id at the caller's index, while slots 10, 11, 6, 8 and 9
			// always use ids 12, 11, 8, 10 and 7; all six load against config[5].
			config[7] = Textures.load(((int[]) values[1])[index], true, (Object[]) config[5]);
			config[10] = Textures.load(((int[]) values[1])[12], true, (Object[]) config[5]);
			config[11] = Textures.load(((int[]) values[1])[11], true, (Object[]) config[5]);
			config[6] = Textures.load(((int[]) values[1])[8], true, (Object[]) config[5]);
			config[8] = Textures.load(((int[]) values[1])[10], true, (Object[]) config[5]);
			config[9] = Textures.load(((int[]) values[1])[7], true, (Object[]) config[5]);
			
		} catch (RuntimeException e) {
			throw ErrorWrap.wrap(e, new StringBuilder().append(encodedStrings[2]).
					append(config != null ? encodedStrings[3] : encodedStrings[1]).
					append(',').append(index).append(')').toString());
		}
	} 
	
	/**
	 * Each counter is incremented at the start of its method, before any early return or
	 * exception.
	 */
	static int loadCount;
	static int fetchCount;
	static int updateCount;
	static int[] crcTable;
	static Object[] cache;
	/**
	 * Each entry passes through toCharBuffer and xorDecrypt once, at class load, and is used only
	 * to build error messages.
	 */
	private static final String[] encodedStrings = { xorDecrypt(toCharBuffer("")),
		xorDecrypt(toCharBuffer("")),  xorDecrypt(toCharBuffer("")), 
		xorDecrypt(toCharBuffer("")),   xorDecrypt(toCharBuffer("")) };
	private static char[] toCharBuffer(String string) { 
		char[] buffer = string.toCharArray();
		// A one-character string gets an extra XOR with 126 on top of the position-zero key.
		if (buffer.length == 1)
			buffer[0] ^= 126;
		return buffer;
	}
	private static String xorDecrypt(char[] buffer) {
		int length = buffer.length;
		for (int i = 0; length > i; i++) {
			char c = buffer[i];
			int c2;
			// The key cycles every five characters, so positions 0 and 5 share a key.
			switch (i % 5) {
				case 0:
					c2 = 47;
					break;
				case 1:
					c2 = 108;
					break;
				case 2:
					c2 = 90;
					break;
				case 3:
					c2 = 118;
					break;
				default:
					c2 = 126;
					break;
			}
			buffer[i] = (char) (c ^ c2);	
		}
		return new String(buffer).intern();
	}

	static {      
		// CRC-32 lookup table for the reflected polynomial 0xEDB88320.
		crcTable = new int[256];
		for (int i = 0; i < 256; i++) {
			int result = i;
			for (int j = 0; 8 > j; j++) {
				// The shift distance is masked to its low five bits, so it shifts by one, and the
				// negative constant is the polynomial in signed form. For index 128, seven even
				// steps reach 1 and the eighth step yields the polynomial itself.
				if ((result & 1) != 1)
					result = result >>> 1;
				else
					result = result >>> -936633279 ^ -306674912;
			}
			crcTable[i] = result;
		}

		cache = ArrayFactory5.create(96, 121, 0, new Object[1]);
	}
}
