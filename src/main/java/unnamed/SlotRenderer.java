/*
 * Manages per-tile slot payloads and drives an EntityPool kept at renderState[7] for a model's
 * layers. takeSlot passes a slot's payload to ListRemove.remove and then clears it. renderChunk
 * obtains a pool when none is active and the model has layers, and applies viewData to the model.
 * It then either updates the pool with the layers or only stamps its time, and finally sets its
 * priority.
 */
package unnamed;

final class SlotRenderer {
	static int callCount;
	static Object[] cache;

	// Detaches the payload stored at index 3 of the slot and returns it.
	static final Object[] takeSlot(final int group, final int event, final int type) {
		final Object[] slot = SlotTable.tiles[group][event][type];
		if (slot == null) {
			return null;
		}
		// Clearing slot[3] after this makes a repeated call for the same slot return null.
		ListRemove.remove((Object[]) slot[3]);
		if (slot[3] == null) {
			return null;
		}
		final Object[] data = (Object[]) slot[3];
		slot[3] = null;
		return data;
	}

	static final void renderChunk(final boolean draw, final Object[] viewData, final int stamp, final ToolkitModel model, final int event, final Stream stream, final byte secondary, final int meta, final int flag, final Object[] renderState) {
		try {
			++SlotRenderer.callCount;
			// Any secondary other than -90 returns after counting the call, before any state is
			// touched.
			if (secondary != -90) {
				return;
			}
			final Object[][] solid = model.solidLayers();
			final Object[][] alpha = model.alphaLayers();
			// A pool is sought only when none exists or the current one has stopped, and only if
			// the model has solid or alpha layers. A stopped pool with no layers stays in place
			// and is used below.
			if (renderState[7] == null || ((EntityPool) renderState[7]).stopped) {
				if (solid != null || alpha != null) {
					final Object[] t = Pool.get(((int[]) renderState[1])[6], RenderMode.active, 125);
					Object[] data = t;
					// The resolved record only decides whether a pool is obtained; a null result
					// leaves renderState[7] as it was.
					if (t[15] != null) {
						data = VariantResolver.resolve(data, true, (ArrayFactory3.mode == 1) ? ThreadState.primary : Frames.fallback);
					}
					if (data != null) {
						renderState[7] = EntityPool.obtain(RenderContext.current, true);
					}
				}
			}
			if (renderState[7] == null) {
				return;
			}
			model.apply(viewData);
			if (draw) {
				((EntityPool) renderState[7]).update(stream, RenderContext.current, solid, alpha, false);
			} else {
				((EntityPool) renderState[7]).setTimestamp(RenderContext.current);
			}
			((EntityPool) renderState[7]).setPriority(((byte[]) renderState[8])[1], stamp, meta, event, flag);
		} catch (RuntimeException exception) {
			throw ErrorWrap.wrap(exception, new StringBuilder().append(messages[0]).append(draw).append(',').append((viewData != null) ? messages[1] : messages[2]).append(',').append(stamp).append(',')
					.append((model != null) ? messages[1] : messages[2]).append(',').append(event).append(',').append((stream != null) ? messages[1] : messages[2])
					.append(',').append(secondary).append(',').append(meta).append(',').append(flag).append(',').append((renderState != null) ? messages[1] : messages[2]).append(')').toString());
		}
	}

	private static char[] xorChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '&';
		}
		return chars;
	}

	private static String xorString(char[] chars) {
		char[] xored = chars;
		int count = chars.length;
		int i = 0;

		while (i < count) {
			xored[i] = (char) (xored[i] ^ (i % 5 == 0 ? '.' : i % 5 == 1 ? '\006' : i % 5 == 2 ? '\017' : i % 5 == 3 ? '[' : '&'));
			i++;
		}

		return new String(xored).intern();
	}

	private static final String[] messages = new String[] { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")) };
}
