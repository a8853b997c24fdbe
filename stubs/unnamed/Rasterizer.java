// Stand-in for the software renderer's triangle filler: fills a triangle's pixels (their centres inside it, either
// winding) with opaque black, inside the clip of a software toolkit's state record (SoftwareToolkit).
package unnamed;

final class Rasterizer {

    static final void fillTriangle(int y0, int y2, boolean opaque, Object[] target, int x0, int y1, int x2, int x1) {
        int[] pixels = (int[]) target[0];
        int[] clip = (int[]) target[1];
        int area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        for (int y = Math.max(clip[3], Math.min(y0, Math.min(y1, y2))); y < Math.min(clip[0], Math.max(y0, Math.max(y1, y2)) + 1); y++) {
            for (int x = Math.max(clip[12], Math.min(x0, Math.min(x1, x2))); x < Math.min(clip[7], Math.max(x0, Math.max(x1, x2)) + 1); x++) {
                if (area != 0 && inside(x0, y0, x1, y1, x, y, area) && inside(x1, y1, x2, y2, x, y, area)
                        && inside(x2, y2, x0, y0, x, y, area)) {
                    pixels[y * clip[6] + x] = 0xff000000;
                }
            }
        }
    }

    // the pixel's centre on the triangle's side of the edge (a, b), or on it
    private static boolean inside(int ax, int ay, int bx, int by, int x, int y, int area) {
        long side = (long) (bx - ax) * (2 * y + 1 - 2 * ay) - (long) (by - ay) * (2 * x + 1 - 2 * ax);
        return area > 0 ? side >= 0 : side <= 0;
    }
}
