/*
 * Render target that can hold one native surface at index 0 and one native overlay, and requires
 * both to have the same size. Width and height follow whichever is bound and drop to zero only
 * when neither is. When renderer.h(9) returns this layer, any rebinding calls present, which hands
 * both native ids to the renderer, using 0 for one that is not bound. blitRegion passes a region
 * copy to native BA with the renderer's id and clears the flag for any part that is missing.
 */
package unnamed;

final class SurfaceLayer extends Surface {
    private int height = 0;
    private int width = 0;
    private NativeSurface overlay = null;
    private NativeRaster surface = null;
    private Context renderer;

    @Override
    final void setOverlay(ResetTask layer) {
        // A size mismatch with the bound surface throws before anything changes.
        if (this.surface != null && layer != null) {
            if (this.surface.getWidth() != layer.getWidth() || this.surface.getHeight() != layer.getHeight()) {
                throw new RuntimeException();
            }
        }

        // The argument must be a NativeSurface or null, or the cast throws.
        this.overlay = (NativeSurface) layer;
        if (layer != null) {
            this.width = layer.getWidth();
            this.height = layer.getHeight();
        } else if (this.surface == null) {
            this.width = 0;
            this.height = 0;
        }

        if (this.renderer.h(9) == this) {
            this.present();
        }

    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    final boolean isAccelerated() {
        return true;
    }

    private final native void BA(long contextId, long surfaceId, long overlayId, int x, int y, int regionWidth,
                                 int regionHeight, int targetX, int targetY, boolean withSurface,
                                 boolean withOverlay);

    @Override
    final void setSurface(int index, FlushTask target) {
        // Only index 0 is accepted; any other index throws.
        if (index != 0) {
            throw new RuntimeException();
        } else {
            if (this.overlay != null && target != null) {
                if (this.overlay.getWidth() != target.getWidth() || this.overlay.getHeight() != target.getHeight()) {
                    throw new RuntimeException();
                }
            }

            // The target must be a NativeRaster or null, or the cast throws.
            this.surface = (NativeRaster) target;
            if (target != null) {
                this.width = target.getWidth();
                this.height = target.getHeight();
            } else if (this.overlay == null) {
                this.width = 0;
                this.height = 0;
            }

            if (this.renderer.h(9) == this) {
                this.present();
            }

        }
    }

    @Override
    final boolean present() {
        long surfaceId = 0L;
        long overlayId = 0L;
        if (this.surface != null) {
            surfaceId = this.surface.nativeid;
        }

        if (this.overlay != null) {
            overlayId = this.overlay.nativeid;
        }

        this.renderer.da(surfaceId, overlayId);
        return true;
    }

    @Override
    final boolean isVolatile() {
        return true;
    }

    @Override
    final void blitRegion(int x, int y, int regionWidth, int regionHeight, int targetX, int targetY,
                          boolean withSurface, boolean withOverlay) {
        long surfaceId = 0L;
        long overlayId = 0L;
        // A missing surface or overlay is sent as id 0 with its flag forced false, whatever the
        // caller asked for.
        if (this.surface == null) {
            withSurface = false;
        } else {
            surfaceId = this.surface.nativeid;
        }

        if (this.overlay == null) {
            withOverlay = false;
        } else {
            overlayId = this.overlay.nativeid;
        }

        this.BA(this.renderer.nativeid, surfaceId, overlayId, x, y, regionWidth, regionHeight, targetX, targetY,
                withSurface, withOverlay);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    final void reset() {
    }

    SurfaceLayer(Context renderer) {
        this.renderer = renderer;
    }
}
