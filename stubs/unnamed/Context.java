// Stand-in for the native toolkit, the Stream that owns the objects of the maker's native renderer
// library. Its natives, and those of the native objects, are in the stand-in library
// stubs/native/unnamed.c, which it loads before the first native object is made.
package unnamed;

final class Context extends Stream {
    static {
        System.loadLibrary("unnamed");
    }

    long nativeid;
    private Object surface;

    Context() {
        this.create();
    }

    private native void create();

    private native void bindWindow(long windowId);

    native void da(long surfaceId, long overlayId);

    // The target drawn into: a window or a layer; slot 9 is the only one.
    final Object getSurface(int slot) {
        return this.surface;
    }

    final Object h(int slot) {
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
    final Object getTarget(int slot) {
        return this.surface;
    }
}
