/*
 * Presents native rendering into an AWT Canvas, with the drawing done by native methods tied to
 * this object through nativeid. The constructor passes owner, canvas and size to native ja. resize
 * updates the stored size and native xa, and rebinds when this is the owner's surface at index 9.
 * present is blit at the origin. Blit failures go to reportError, whose flag and timestamp are
 * static and so shared by every instance. destroy calls native o(true) and zeroes nativeid and
 * canvas.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;

final class CanvasRenderTarget extends RenderSurface
implements Handler {
    private static long lastErrorTime = 0L;
    private int width;
    private Canvas canvas;
    private static boolean errorReported = false;
    private Context owner;
    private int height;
    long nativeid;

    private final native void YA(int x, int y, int width, int height);

    @Override
    public final native void o(boolean flag);

    private final native void ja(Context owner, Canvas canvas, int width, int height);

    private final native void xa(Canvas canvas, int width, int height);

    @Override
    final void resize(int width, int height) {
        this.width = width;
        this.height = height;
        this.xa(this.canvas, width, height);
        if (this.owner.getSurface(9) == this) {
            this.bind();
        }
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    final int present() {
        return this.blit(0, 0);
    }

    @Override
    final boolean unbind() {
        return true;
    }

    @Override
    final boolean bind() {
        this.owner.bindSurface(this);
        return true;
    }

    @Override
    final int blit(int x, int y) {
        try {
            // Holding the AWT tree lock stops layout, which synchronizes on the same lock, from
            // resizing the canvas between reading its size and the native draw.
            synchronized (this.canvas.getTreeLock()) {
                Dimension size = this.canvas.getSize();
                this.YA(x, y, size.width, size.height);
                // A success clears the shared flag, so the next failure on any instance is again
                // tolerated once.
                errorReported = false;
            }
            return 0;
        }
        catch (Exception e) {
            this.reportError(e);
            return -1;
        }
    }

    @Override
    protected final void finalize() {
        // destroy sets nativeid to 0, so only targets that were never destroyed are handed to
        // NativeReleaser here.
        if (this.nativeid != 0L) {
            NativeReleaser.release(2, this);
        }
    }

    @Override
    final void destroy() {
        if (this.owner.getSurface(9) == this) {
            this.unbind();
        }
        this.o(true);
        this.nativeid = 0L;
        this.canvas = null;
    }

    // The first failure is tolerated; repeated failures are retried by repainting for up to 30 seconds.
    private final void reportError(Exception e) {
        if (!errorReported) {
            lastErrorTime = SystemClock.now((byte)-76);
            errorReported = true;
        } else if (SystemClock.now((byte)-76) - lastErrorTime < 30000L) {
            this.canvas.repaint();
        } else {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    CanvasRenderTarget(Context owner, Canvas canvas, int width, int height) {
        this.owner = owner;
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.ja(owner, this.canvas, width, height);
    }
}
