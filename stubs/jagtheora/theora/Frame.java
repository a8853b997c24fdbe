// Stand-in for the maker's video frame (jagtheora): a width a by height b frame of ARGB pixels.
package jagtheora.theora;

import jaclib.StandIn;

public final class Frame {
    public final int[] pixels;
    public final int a;
    public final int b;

    public Frame(int width, int height) {
        this.pixels = new int[width * height];
        this.a = width;
        this.b = height;
        StandIn.say("Frame", "<init>", width, height);
    }
}
