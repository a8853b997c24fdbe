// Stand-in for the software renderer's triangle filler: fills a triangle's pixels (their centres inside it, either
// winding) with opaque black, inside the clip of a software toolkit's state record (SoftwareToolkit).
package unnamed;

final class Rasterizer {

    static final void fillTriangle(int y0, int y2, boolean opaque, Object[] target, int x0, int y1, int x2, int x1) {
        SoftwareToolkit.fillTriangle(target, null, new float[] {x0, y0, 0}, new float[] {x1, y1, 0}, new float[] {x2, y2, 0},
                0xff000000);
    }
}
