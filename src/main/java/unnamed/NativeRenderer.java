/*
 * Hands span drawing and sprite frames to native methods. The constructor flattens the frame list
 * into parallel arrays for X, drawSpan forwards its arguments unchanged to oa, and finalize passes
 * the instance to NativeReleaser when nativeid is set.
 */
package unnamed;

final class NativeRenderer extends NativeBase implements Handler {
	/**
	 * Zero means there is nothing for finalize to release.
	 */
	long nativeid;

	private final native void X(Context context, Loader loader, byte[][] data, int[] widths, int[] heights, int[] xOffsets, int[] yOffsets);

	@Override
	public final native void o(boolean enabled);

	@Override
	final void drawSpan(char character, int x, int y, int color, boolean shadow, Sink sink, int clipX, int clipY) {
		this.oa(character, x, y, color, shadow, sink, clipX, clipY);
	}

	@Override
	protected final void finalize() {
		if (this.nativeid != 0L) {
			NativeReleaser.release(2, this);
		}
	}

	private final native void oa(char character, int x, int y, int color, boolean shadow, Sink sink, int clipX, int clipY);

	NativeRenderer(Context ctx, Loader loader, Object[] targetSlots, SpriteFrame[] frames, CacheEntry[] userSprites) {
		super(ctx, targetSlots);
		byte[][] data = new byte[frames.length][];
		int[] packedWidths = new int[frames.length];
		int[] packedHeights = new int[frames.length];
		int[] xOffsets = new int[frames.length];
		int[] yOffsets = new int[frames.length];
		// Index i of each array describes frames[i], so all five arrays have frames.length
		// entries.
		for (int i = 0; i < frames.length; ++i) {
			data[i] = frames[i].pixels;
			packedWidths[i] = frames[i].width;
			packedHeights[i] = frames[i].height;
			xOffsets[i] = frames[i].offsetLeft;
			yOffsets[i] = frames[i].offsetTop;
		}
		this.X(ctx, loader, data, packedWidths, packedHeights, xOffsets, yOffsets);
	}

	@Override
	final native void HA(char character, int x, int y, int color, boolean shadow);
}
