/*
 * A MatrixOps with native backing whose finalize releases it through NativeReleaser with code 2
 * while nativeid is nonzero.
 */
package unnamed;

final class NativeResource extends MatrixOps implements Handler {

	long	nativeid;

	@Override
	protected final void finalize() {
		if (nativeid != 0L) {
			NativeReleaser.release(2, this);
		}
	}

	@Override
	public final native void o(boolean flush);

	NativeResource(Context ctx) {
		super();
	}
}
