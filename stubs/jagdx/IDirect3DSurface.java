// Stand-in for the maker's Direct3D surface (jagdx): Download copies a rectangle of the surface's pixels into the
// memory at an address, a java.nio.ByteBuffer kept under that handle, a row every pitch bytes.
package jagdx;

import jaclib.StandIn;
import java.nio.ByteBuffer;

public final class IDirect3DSurface {
    public static int Download(long surface, int x, int y, int width, int height, int pitch, int format, long address) {
        StandIn.say("IDirect3DSurface", "Download", surface, x, y, width, height, pitch, format, address);
        int[][] from = (int[][]) StandIn.get(surface);
        ByteBuffer memory = (ByteBuffer) StandIn.get(address);
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                memory.putInt(row * pitch + 4 * column, from[0][(y + row) * from[1][0] + x + column]);
            }
        }
        return 0;
    }
}
