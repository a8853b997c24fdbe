/*
 * Static render helpers that read and write state kept in loosely typed Object arrays, each
 * counting its calls. renderSpans scales vertex coordinates into the shared Projection and
 * Lighting buffers, then fills each front-facing triangle through Rasterizer. initBuffers and
 * updateStats store counts and stream statistics into int arrays inside the given array. A
 * RuntimeException is rethrown through ErrorWrap with the arguments appended.
 */
package unnamed;

final class RenderSetup {
	static int renderCount;
	static int createCount;
	static int setupCount;
	static int initCount;
	static Object[] sharedBuffer;

	static final ResultHolder createResult(int type, Object[] players) {
		try {
			++RenderSetup.createCount;
			// Only type 10 yields a holder; any other type returns null.
			return type != 10 ? null : new ResultHolder(players);
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messages[2]).append(type).append(',').append((players != null) ? messages[1] : messages[0]).append(')').toString());
		}
	}

	static final Object[] initBuffers(int count, Object[] buffers, int offset, int length) {
		try {
			TableHolder.reset(-53, buffers);
			++RenderSetup.initCount;
			buffers[2] = ArrayCreator.create(-113, new Object[2]);
			((int[]) buffers[1])[1] = count;
			// Any length above -75 returns null after only the reset, the buffers[2] replacement
			// and the write to index 1.
			if (length > -75) {
				return null;
			}
			((int[]) buffers[1])[0] = count;
			int size;
			// Doubles size from 1 while size*2 is below count and offset is above size. Trace
			// count 20, offset 100: 1, 2, 4, 8, 16, stopping because 32 is not below 20.
			for (size = 1; size * 2 < count && offset > size; size *= 2) {
			}
			if (buffers != null && buffers.length == 6) {
				return null;
			}
			buffers[0] = ArrayFactory3.create(1, new Object[5], size);
			return buffers;
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messages[5]).append(count).append(',').append((buffers != null) ? messages[1] : messages[0]).append(',').append(offset).append(',').append(length).append(')').toString());
		}
	}

	static final void renderSpans(int type, int event, Object[] state, Object[] targets, boolean depthSort) {
		// The flag is read once; when set, scaling stops after one vertex and the triangle loop
		// returns after its first triple.
		boolean f2 = client.breakFlag;
		try {
			++RenderSetup.renderCount;
			if (!depthSort) {
				return;
			}
			int[] x = ((int[][][]) state[23])[event][type];
			int[] y = ((int[][][]) state[10])[event][type];
			int count = x.length;
			// Both shared buffers are replaced together when too small, sized by the X buffer's
			// length only.
			if (count > Projection.xBuffer.length) {
				Projection.xBuffer = new int[count];
				Lighting.yBuffer = new int[count];
			}

			int i = 0;
			while (i < count) {
				// Coordinates are shifted right by the amount at state[21][1][10]; with a shift of
				// 4, 160 becomes 10.
				Projection.xBuffer[i] = x[i] >> ((int[]) ((Object[]) state[21])[1])[10];
				Lighting.yBuffer[i] = y[i] >> ((int[]) ((Object[]) state[21])[1])[10];
				++i;
				if (f2) {
					break;
				}
			}
			// The triangle pass starts over unless the flag cut the first pass short.
			if (!f2) {
				i = 0;
			}

			while (i < count) {
				int x0 = Projection.xBuffer[i];
				int y0 = Lighting.yBuffer[i++];
				int x1 = Projection.xBuffer[i];
				int y1 = Lighting.yBuffer[i++];
				int x2 = Projection.xBuffer[i];
				int y2 = Lighting.yBuffer[i++];
				if (f2) {
					return;
				}
				// Skips triangles that do not face the viewer.
				if ((x1 - x0) * (y2 - y1) + -((x2 - x1) * (y1 - y0)) <= 0) {
					continue;
				}

				Rasterizer.fillTriangle(y0, y2, true, targets, x0, y1, x2, x1);
				if (f2) {
					break;
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(RenderSetup.messages[3]).append(type).append(',').append(event).append(',').append((state != null) ? RenderSetup.messages[1] : RenderSetup.messages[0]).append(',')
					.append((targets != null) ? RenderSetup.messages[1] : RenderSetup.messages[0]).append(',').append(depthSort).append(')').toString());
		}
	}

	static final void updateStats(Object[] data, int slot) {
		try {
			((int[]) data[0])[8] = 0;
			((int[]) data[0])[14] = 0;
			// Indexes 8 and 14 are cleared before the slot write, so a slot of 8 or 14 ends up
			// holding the current stat instead of zero.
			++RenderSetup.setupCount;
			((int[]) data[0])[slot] = ((Stream) data[25]).stats.current();
			((int[]) data[0])[27] = ((Stream) data[25]).stats.peak();
			Updater2.update(data, (byte) -79);
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messages[4]).append((data != null) ? messages[1] : messages[0]).append(',').append(slot).append(')').toString());
		}
	}

	private static char[] xorChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'a';
		}
		return chars;
	}

	private static String xorString(char[] chars) {
		char[] xored = chars;
		int count = chars.length;
		int i = 0;

		while (i < count) {
			xored[i] = (char) (xored[i] ^ (i % 5 == 0 ? '\017' : i % 5 == 1 ? 'v' : i % 5 == 2 ? '\037' : i % 5 == 3 ? 'F' : 'a'));
			i++;
		}

		return new String(xored).intern();
	}

	private static final String[] messages = new String[] { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")) };
}
