/*
 * Abstract drawing surface with dimensions: it takes an overlay layer and indexed targets,
 * presents itself, copies regions between positions and resets.
 */
package unnamed;

abstract class Surface implements Dimensions {
    abstract void setOverlay(ResetTask layer);

    abstract boolean isAccelerated();

    abstract void setSurface(int index, FlushTask target);

    abstract boolean present();

    abstract boolean isVolatile();

    abstract void blitRegion(int x, int y, int regionWidth, int regionHeight, int targetX, int targetY,
            boolean withSurface, boolean withOverlay);

    abstract void reset();
}
