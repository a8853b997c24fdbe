/*
 * Wraps a native surface of fixed size. The constructor creates it natively, o switches it on or
 * off through nativeid, reset switches it off, and finalize releases it when nativeid is nonzero.
 */
package unnamed;

final class NativeSurface implements ResetTask, Handler {
	private int width;
	private int height;

	private final native void ga(int width, int height);
	private final native void UA(long nativeid, boolean active);

	@Override
	public final void reset() {
		this.o(false);
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void o(boolean active) {
		UA(nativeid, active);
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	protected final void finalize() {
		if (nativeid != 0) {
			NativeReleaser.release(2, this);
		}
	}

	/**
	 * 0 means no native resource is held, so finalize skips the release.
	 */
	long nativeid = 0;

	NativeSurface(int width, int height) {
		this.width = width;
		this.height = height;
		this.ga(width, height);
	}
}
