// Stand-in for the maker's Direct3D binding (jagdx): a device that draws nothing. It logs each call, answers success
// (0) and keeps its render targets as surfaces: {pixels, {width, height}} under a handle.
package jagdx;

import jaclib.StandIn;

public final class IDirect3DDevice {
    public static int SetSamplerState(long device, int sampler, int type, int value) {
        StandIn.say("IDirect3DDevice", "SetSamplerState", device, sampler, type, value);
        return 0;
    }

    public static int SetTextureStageState(long device, int stage, int type, int value) {
        StandIn.say("IDirect3DDevice", "SetTextureStageState", device, stage, type, value);
        return 0;
    }

    public static int SetRenderState(long device, int state, int value) {
        StandIn.say("IDirect3DDevice", "SetRenderState", device, state, value);
        return 0;
    }

    // a render state of float value
    public static int a(long device, int state, float value) {
        StandIn.say("IDirect3DDevice", "a", device, state, value);
        return 0;
    }

    public static int SetLight(long device, int index, long light) {
        StandIn.say("IDirect3DDevice", "SetLight", device, index, light);
        return 0;
    }

    public static long CreateRenderTarget(long device, int width, int height, int format, int samples, int quality, boolean lockable) {
        long surface = StandIn.handle(new int[][] {new int[width * height], {width, height}});
        StandIn.say("IDirect3DDevice", "CreateRenderTarget", device, width, height, format, samples, quality, lockable, "->", surface);
        return surface;
    }

    // copies the source's rectangle onto the target's, scaled to it (nearest pixel)
    public static int StretchRect(long device, long source, int x, int y, int width, int height, long target, int toX, int toY,
            int toWidth, int toHeight, int filter) {
        StandIn.say("IDirect3DDevice", "StretchRect", device, source, x, y, width, height, target, toX, toY, toWidth, toHeight, filter);
        int[][] from = (int[][]) StandIn.get(source);
        int[][] to = (int[][]) StandIn.get(target);
        // The filter argument is ignored and the nearest pixel is always taken, whereas Direct3D
        // scales by the filter given.
        for (int row = 0; row < toHeight; row++) {
            for (int column = 0; column < toWidth; column++) {
                to[0][(toY + row) * to[1][0] + toX + column] = from[0][(y + row * height / toHeight) * from[1][0] + x + column * width / toWidth];
            }
        }
        return 0;
    }
}
