package unnamed;

abstract class Stream {

    abstract void TA(int[] clip);

    abstract void JA(int left, int top, int right, int bottom);

    abstract void T(int x, int y, int length, int argb, int mode);

    abstract void HA(int x, int y, int length, int argb, int mode);

    abstract void r(int x, int y, int width, int height, int argb, int mode);

    final StreamStats stats = new StreamStats();
}
