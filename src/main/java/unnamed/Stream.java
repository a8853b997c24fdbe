package unnamed;

abstract class Stream {

    abstract void TA(int[] clip);

    abstract void JA(int left, int top, int right, int bottom);

    abstract void T(int x, int y, int length, int argb, int mode);

    abstract void HA(int x, int y, int length, int argb, int mode);

    abstract void r(int x, int y, int width, int height, int argb, int mode);

    /**
     * Counts bytes as the stream adds them and keeps the highest total reached.
     */
    final StreamStats stats = new StreamStats();
    abstract void oa(int x, int y, int width, int height, int under, int over, byte[] mask, int maskSide, int flag);
    abstract void drawLine(int y2, int x2, int x1, int argb, byte guard, int y1);
    abstract void drawPatternedLine(int x1, int y1, int x2, int y2, int argb, int mode, int dash, int gap, int offset);
    abstract CacheEntry createSprite(SpriteFrame frame);


    // Clears what the flags name: 2 the depth.
    abstract void Z(int flags, int value);

    // The ambient light's intensity.
    abstract void ka(float intensity);

    // The directional light: its colour, intensities, and the direction it shines in.
    abstract void FA(int rgb, float intensity, float backIntensity, int x, int y, int z);

    // The projection, and the camera's transform from the world to the view: matrix records.
    Object[] projection = MatrixFactory.create(new Object[2], (byte) 107);
    /**
     * The view starts as its own record, separate from the projection.
     */
    Object[] view = MatrixFactory.create(new Object[2], (byte) 107);

    final Object[] getProjection() {
        return this.projection;
    }

    final Object[] createProjection() {
        // Returns a new record each call; the current projection changes only through
        // setProjection.
        return MatrixFactory.create(new Object[2], (byte) 107);
    }

    final void setProjection(Object[] projection) {
        // The record is stored by reference, so later changes to it show through.
        this.projection = projection;
    }

    final void setView(Object[] transform) {
        // The record is stored by reference, just as in setProjection.
        this.view = transform;
    }

    final Object[] getCameraTransform() {
        return this.view;
    }

    final Object[] createTransform() {
        // Returns a new record each call; the view stays as it is until setView.
        return MatrixFactory.create(new Object[2], (byte) 107);
    }

    // A point of the world on the target: x, y and its depth (below 0 behind the camera).
    abstract void project(float x, float y, float z, float[] out);

    abstract ToolkitModel buildModel(CacheEntryMeshHolder mesh, int functions, int flags, int ambient, int contrast);

    abstract CacheEntry captureSprite(int x, int y, int width, int height, boolean alpha);

    abstract CacheEntry createSprite(int[] pixels, int width, int height, int stride, int offset, boolean alpha);

    abstract Dimensions getSurface(int kind);

    abstract boolean isEnabled();

    // the room the toolkit has left for data: the heap's free bytes
    int remaining() {
        // The result is capped at Integer.MAX_VALUE so the cast cannot go negative. freeMemory
        // counts only the heap already claimed.
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().freeMemory());
    }

    abstract Object getTarget(int slot);
}
