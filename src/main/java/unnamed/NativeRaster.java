/*
 * Forwards drawing and size queries from the RenderTarget and CacheEntry interfaces to private
 * native methods, each of which receives the long handle held in nativeid. The four constructors
 * differ only in which native initialiser they call: a blank size, an int pixel array with offset
 * and stride, int and two byte buffers, or two pairs of dimensions. Sprite and textured-polygon
 * calls pass along the handle of a NativeModelBuffer. When the object is finalised with a non-zero
 * handle, it is given to NativeReleaser.
 */
package unnamed;

final class NativeRaster extends CacheEntry implements RenderTarget, FlushTask {

    /**
     * Native handle passed as the first argument to every draw and query call. Zero means finalize
     * skips the release step.
     */
    long nativeid;
    /**
     * Only the (Context, int, int, boolean) constructor assigns this field. The other constructors
     * leave it false, even the ones that pass a shared flag on to native code, so their
     * getPixelSource returns null.
     */
    private boolean shared = false;

    /**
     * Nothing to do here, so flush leaves every pixel as it was.
     */
    @Override
    public final void flush() {
    }

    /**
     * Uses the same native query t as getClipTop, so both always return the same value.
     */
    @Override
    public final int getWidth() {
        return this.t(this.nativeid);
    }

    /**
     * Uses the same native query g as getClipLeft, so both always return the same value.
     */
    @Override
    public final int getHeight() {
        return this.g(this.nativeid);
    }

    @Override
    public final void setVisible(boolean v) {
        this.la(this.nativeid, v);
    }

    @Override
    final void drawLine(int x, int y, int x1, int y1, int rgb, int intensity) {
        this.B(this.nativeid, x, y, x1, y1, rgb,
                intensity);
    }

    @Override
    final void drawPoint(int x, int y, int rgb) {
        this.q(this.nativeid, x, y, rgb);
    }

    @Override
    final void drawRect(int x, int y, int w, int h) {
        this.E(this.nativeid, x, y, w, h);
    }

    @Override
    final void drawGouraudTriangle(int x, int y, int x1, int y1, int x2, int y2, int rgb) {
        this.ia(this.nativeid, x, y, x1, y1, x2, y2, rgb);
    }

    @Override
    final void drawFlatPolygon(int x, int y, int w, int h, int rgb) {
        this.f(this.nativeid, x, y, w, h, rgb);
    }

    @Override
    final void drawSpan(int x, int y, int x1, int y1, int x2, int y2, int rgb, int alpha) {
        this.b(this.nativeid, x, y,
                x1, y1, x2, y2, rgb, alpha);
    }

    /**
     * The Sink must be a NativeModelBuffer, or the cast throws ClassCastException. Its handle and
     * the shared field are passed on with the float and int parameters in the order given.
     */
    @Override
    final void drawTexturedPolygon(float a, float b, float theta, float v, float h,
            float theta1, int scale, Sink c, int tableSize, int sharedB) {
        this.pa(this.nativeid, a, b, theta, v, h, theta1,
                scale, ((NativeModelBuffer) c).nativeid, tableSize, sharedB, this.shared);
    }

    @Override
    final void drawRotatedQuad(float x, float y, float scale, float theta,
            float w, float h, int x0, int x1, int x2, int x3) {
        this.HA(this.nativeid, x, y, scale, theta, w, h, x0, x1, x2, x3);
    }

    @Override
    final void drawPixelArray(int[] pixels) {
        this.XA(this.nativeid, pixels);
    }

    /**
     * As with drawTexturedPolygon, the Sink is cast to NativeModelBuffer so its native handle can
     * go to L.
     */
    @Override
    final void drawSprite(int x, int y, Sink s, int size, int height) {
        this.L(this.nativeid, x, y, ((NativeModelBuffer) s).nativeid, size, height);
    }

    /**
     * Offers this object as the FlushTask only when it was built as shared; otherwise callers get
     * null.
     */
    @Override
    final FlushTask getPixelSource() {
        return this.shared ? this : null;
    }

    @Override
    final int getClipTop() {
        return this.t(this.nativeid);
    }

    /**
     * Reads through ka, a different query from the one getHeight uses.
     */
    @Override
    final int getHeight2() {
        return this.ka(this.nativeid);
    }

    @Override
    final int getClipLeft() {
        return this.g(this.nativeid);
    }

    /**
     * Reads through F, a different query from the one getWidth uses.
     */
    @Override
    final int getWidth2() {
        return this.F(this.nativeid);
    }

    /**
     * Release is keyed on a non-zero handle and delegated with code 2, so a raster whose handle is
     * still zero is never passed to NativeReleaser.
     */
    @Override
    protected final void finalize() {
        if (this.nativeid != 0)
            NativeReleaser.release(2, this);
    }

    private final native int ka(long handle);

    private final native int t(long handle);

    private final native void B(long handle, int x, int y, int x1, int y1, int color, int alpha);

    private final native void q(long handle, int x, int y, int rgb);

    private final native void E(long handle, int x, int y, int w, int h);

    private final native void ia(long handle, int x, int y, int x1, int y1,
            int x2, int y2, int rgb);

    private final native void f(long handle, int x, int y, int w,
            int h, int rgb);

    private final native void b(long handle, int x, int y, int x1,
            int y1, int x2, int y2, int rgb, int alpha);

    private final native void pa(long handle, float textureId, float y, float theta,
            float width, float height, float u, int v, long shapeHandle,
            int scale, int tableSize, boolean shared);

    private final native void HA(long handle, float x, float y, float scale, float angle,
            float originX, float originY, int x0, int x1, int x2, int x3);

    private final native void XA(long handle, int[] pixels);

    private final native void L(long handle, int x, int y, long shapeHandle, int size,
            int height);

    private final native void la(long handle, boolean visible);

    private final native void R(Context renderer, int pixels[], int offset, int width,
            int height, int stride, boolean flag);

    private final native void OA(Context renderer, int width, int height);

    private final native void m(Context renderer, int width, int height,
            int swidth, int sheight, boolean flag);

    private final native void ca(Context renderer, int buffer[], byte bufferA[],
            byte bufferB[], int startPtr1, int startPtr23, int rowCount, int rowSize);

    private final native int F(long handle);

    private final native int g(long handle);

    /**
     * The only constructor that stores shared before calling the native initialiser OA with the
     * requested size.
     */
    NativeRaster(Context r, int width, int height, boolean shared) {
        this.shared = shared;
        this.OA(r, width, height);
    }

    /**
     * Passes the pixel array, the offset into it, the size, the row stride and the shared flag to
     * R. The flag is not stored in the field.
     */
    NativeRaster(Context r, int[] pixels, int posOf2, int width, int height, int stride,
            boolean shared) {
        this.R(r, pixels, posOf2, width, height, stride, shared);
    }

    /**
     * Passes one int buffer and two byte buffers with their start offsets, row count and row size
     * to ca.
     */
    NativeRaster(Context r, int[] buffer1, byte[] bufferA, byte[] bufferB,
            int startPtr1, int startPtr23, int rowCount, int rowSize) {
        this.ca(r, buffer1, bufferA, bufferB, startPtr1, startPtr23,
                rowCount, rowSize);
    }

    /**
     * Passes two width and height pairs and the shared flag to m. The flag is not stored in the
     * field.
     */
    NativeRaster(Context r, int width, int height, int swidth, int sheight, boolean shared) {
        this.m(r, width, height, swidth, sheight, shared);
    }
}
