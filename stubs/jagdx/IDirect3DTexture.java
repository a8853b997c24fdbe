// Stand-in for the maker's Direct3D texture (jagdx): a texture is a surface, {pixels, {width, height}}, under a
// handle; each of its levels is that surface under a new handle.
package jagdx;

import jaclib.StandIn;

public final class IDirect3DTexture {
    public static long GetSurfaceLevel(long texture, int level) {
        long surface = StandIn.handle(StandIn.get(texture));
        StandIn.say("IDirect3DTexture", "GetSurfaceLevel", texture, level, "->", surface);
        return surface;
    }
}
