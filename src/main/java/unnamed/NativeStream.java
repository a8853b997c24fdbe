/*
 * Passes a set of sprite frames to native code and forwards drawing calls to native methods. The
 * constructor copies each frame's pixels, width, height and offsets into parallel arrays for the
 * native r. Finalization asks NativeReleaser to release the native side.
 */
package unnamed;

final class NativeStream extends NativeBase implements Handler {
   /**
    * A nonzero value means there is a native resource, and finalize tests it before releasing.
    */
   long nativeid;

   private final native void r(Context ctx, Loader loader, byte[][] pixels, int[] args, int[] buds, int[] palette, int[] offsetCycle, int[] offsetTops);

   /**
    * frames needs at least one element, since frames[0] supplies the single palette. The arguments
    * go to r as pixels, palette, widths, heights, lefts and tops, whatever r's parameter names
    * say.
    */
   NativeStream(Context context, Loader loader, Object[] args, SpriteFrame[] frames, CacheEntry[] palette) {
      super(context, args);
      byte[][] pixels = new byte[frames.length][];
      int[] widths = new int[frames.length];
      int[] heights = new int[frames.length];
      int[] offsetLefts = new int[frames.length];
      int[] offsetTops = new int[frames.length];

      for(int i = 0; i < frames.length; ++i) {
         pixels[i] = frames[i].pixels;
         widths[i] = frames[i].width;
         heights[i] = frames[i].height;
         offsetLefts[i] = frames[i].offsetLeft;
         offsetTops[i] = frames[i].offsetTop;
      }

      this.r(context, loader, pixels, frames[0].palette, widths, heights, offsetLefts, offsetTops);
   }

   private final native void OA(char channel, int type, int sorttime, int event, boolean synchronous, Sink sink, int noClosedQueue, int noitems);

   @Override
   public final native void o(boolean enabled);

   @Override
   final void drawSpan(char channel, int type, int sortTime, int event, boolean synchronous, Sink sink, int noQueued, int noclosedListeners) {
      this.OA(channel, type, sortTime, event, synchronous, sink, noQueued, noclosedListeners);
   }

   @Override
   protected final void finalize() {
      if(this.nativeid != 0L) {
         NativeReleaser.release(2, this);
      }

   }

   @Override
   final native void HA(char ctx, int type, int sortTime, int event, boolean synchronous);
}
