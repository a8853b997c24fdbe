package unnamed;

abstract class Stream {

    abstract void TA(int[] clip);

    abstract void JA(int left, int top, int right, int bottom);

    abstract void T(int x, int y, int length, int argb, int mode);

    abstract void HA(int x, int y, int length, int argb, int mode);

    abstract void r(int x, int y, int width, int height, int argb, int mode);

    final StreamStats stats = new StreamStats();
    abstract void oa(int x, int y, int width, int height, int under, int over, byte[] mask, int maskSide, int flag);
    abstract void drawLine(int y2, int x2, int x1, int argb, byte guard, int y1);
    abstract void drawPatternedLine(int x1, int y1, int x2, int y2, int argb, int mode, int dash, int gap, int offset);
    abstract CacheEntry createSprite(SpriteFrame frame);

    // the room the toolkit has left for data: the heap's free bytes
    int remaining() {
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().freeMemory());
    }

    abstract Object getTarget(int slot);
}
