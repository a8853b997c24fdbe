package unnamed;

abstract class RenderSurface {
    abstract void resize(int width, int height);

    abstract int getWidth();

    abstract int present();

    abstract boolean unbind();

    abstract boolean bind();

    abstract int blit(int x, int y);

    abstract void destroy();

    abstract int getHeight();
}
