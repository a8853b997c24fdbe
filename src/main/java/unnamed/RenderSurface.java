/*
 * Declares a sized surface that subclasses resize, bind and unbind, present, blit at a point and
 * destroy.
 */
package unnamed;

abstract class RenderSurface implements Dimensions {
    abstract void resize(int width, int height);

    abstract int present();

    abstract boolean unbind();

    abstract boolean bind();

    abstract int blit(int x, int y);

    abstract void destroy();
}
