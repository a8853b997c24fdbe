/*
 * Wraps native model data. The constructor hands its counts and index arrays to native R, and
 * finalize passes the object to NativeReleaser with code 2 only while nativeid is nonzero.
 */
package unnamed;

final class NativeModelBuffer extends Sink implements Handler {

	long	nativeid;

	NativeModelBuffer(Context ctx, Loader brightness, int countFaces, int countFaceIds, int[] indices,
			int[] faceInfos) {
		super();
		R(ctx, brightness, countFaces, countFaceIds, indices, faceInfos);
	}

	private final native void R(Context ctx, Loader brightness, int countFaces, int countFaceIds, int[] indices,
			int[] faceInfos);

	@Override
	public final native void o(boolean flush);

	@Override
	protected final void finalize() {
		if (nativeid != 0L) {
			NativeReleaser.release(2, this);
		}
	}
}
