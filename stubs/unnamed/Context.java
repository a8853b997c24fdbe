// Stand-in for the native toolkit, the Stream that owns the objects of the maker's native renderer
// library. Its natives, and those of the native objects, are in the stand-in library
// stubs/native/unnamed.c, which it loads before the first native object is made.
package unnamed;

final class Context extends Stream {
    static {
        System.loadLibrary("unnamed");
    }

    long nativeid;
    private Dimensions surface;

    Context() {
        this.create();
    }

    private native void create();

    private native void bindWindow(long windowId);

    native void da(long surfaceId, long overlayId);

    // The target drawn into: a window or a layer; slot 9 is the only one.
    final Dimensions getSurface(int slot) {
        return this.surface;
    }

    final Dimensions h(int slot) {
        return this.surface;
    }

    final void bindSurface(CanvasRenderTarget window) {
        this.surface = window;
        this.bindWindow(window.nativeid);
    }

    final NativeRaster createSprite(SpriteFrame frame) {
        NativeRaster sprite = new NativeRaster(this, SoftwareToolkit.argb(frame), 0, frame.width, frame.height, frame.width, false);
        sprite.drawRect(frame.offsetLeft, frame.offsetTop, frame.offsetRight, frame.offsetBottom);
        return sprite;
    }

    final void bindLayer(SurfaceLayer layer) {
        this.surface = layer;
        layer.present();
    }

    @Override
    native void TA(int[] clip);

    @Override
    native void JA(int left, int top, int right, int bottom);

    @Override
    native void T(int x, int y, int length, int argb, int mode);

    @Override
    native void HA(int x, int y, int length, int argb, int mode);

    @Override
    native void r(int x, int y, int width, int height, int argb, int mode);

    @Override
    native void oa(int x, int y, int width, int height, int under, int over, byte[] mask, int maskSide, int flag);

    @Override
    native void drawLine(int y2, int x2, int x1, int argb, byte guard, int y1);

    @Override
    native void drawPatternedLine(int x1, int y1, int x2, int y2, int argb, int mode, int dash, int gap, int offset);

    @Override
    native void Z(int flags, int value);

    @Override
    native void ka(float intensity);

    @Override
    native void FA(int rgb, float intensity, float backIntensity, int x, int y, int z);

    @Override
    native void project(float x, float y, float z, float[] out);

    // The native toolkit's models are the device's (ModelRenderer); none is built from a mesh here.
    @Override
    final ToolkitModel buildModel(CacheEntryMeshHolder mesh, int functions, int flags, int ambient, int contrast) {
        throw new UnsupportedOperationException();
    }

    @Override
    final NativeRaster captureSprite(int x, int y, int width, int height, boolean alpha) {
        return new NativeRaster(this, width, height, alpha);
    }

    @Override
    final NativeRaster createSprite(int[] pixels, int width, int height, int stride, int offset, boolean alpha) {
        return new NativeRaster(this, pixels, offset, width, height, stride, alpha);
    }

    @Override
    native boolean isEnabled();

    // The native toolkit keeps the ground's marked tiles itself.
    final Context F() {
        return this;
    }

    native void markCell(TileGrid ground, int x, int y);

    native void markArea(TileGrid ground, int firstColumn, int lastColumn, int firstRow, int lastRow, int firstLevel, int lastLevel,
            int radius, boolean[][] mask);

    @Override
    final Object getTarget(int slot) {
        return this.surface;
    }
}
