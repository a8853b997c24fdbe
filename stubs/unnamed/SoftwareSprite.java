// Stand-in for the software renderer's sprite (see SoftwareToolkit): the kernels RasterBase leaves
// abstract, drawing this sprite's ARGB pixels into the toolkit's target.
// A style recolours a pixel: 1 keeps it, 0 tints it by the colour, 2 fades it toward the colour by
// the colour's alpha, 3 scales only its alpha. The mode after it composites (SoftwareToolkit.blend).
package unnamed;

/**
 * Every kernel ends in plot, which shades the sprite's texel by the style and blends it into the
 * target array of the state record passed in, so sprites draw into their toolkit's pixels. stretch
 * maps the target box back onto the padded size (getWidth2 by getHeight2) and skips texels outside
 * the unpadded pixels or the mask. fill reads its box and steps from inherited fields, with u and
 * v in 12-bit fixed point. run steps u and v per column and row, wrapping with floorMod. A mask is
 * read as one run per row, from starts[row] for widths[row] pixels. drawPoint instead rewrites
 * this sprite's own alpha, and getPixelSource gives null.
 */
final class SoftwareSprite extends RasterBase {
    final int[] pixels;

    SoftwareSprite(Object[] state, int[] pixels, int width, int height) {
        super(state, width, height);
        this.pixels = pixels;
    }

    static final int shade(int pixel, int style, int colour) {
        int alpha = colour >>> 24;
        if (style == 0) {
            int tinted = (pixel >>> 24) * (alpha + 1) >> 8 << 24;
            for (int shift = 0; shift < 24; shift += 8) {
                tinted |= (pixel >> shift & 255) * ((colour >> shift & 255) + 1) >> 8 << shift;
            }
            return tinted;
        }
        if (style == 2) {
            return pixel & 0xff000000 | (((pixel & 0xff00ff) * alpha & 0xff00ff00 | (pixel & 0xff00) * alpha & 0xff0000) >>> 8)
                    + (((colour & 0xff00ff) * (256 - alpha) & 0xff00ff00 | (colour & 0xff00) * (256 - alpha) & 0xff0000) >>> 8);
        }
        if (style == 3) {
            return (pixel >>> 24) * (alpha + 1) >> 8 << 24 | pixel & 0xffffff;
        }
        return pixel;
    }

    private void plot(int index, int texel, int style, int colour, int mode) {
        int[] target = (int[]) this.state[0];
        target[index] = SoftwareToolkit.blend(target[index], shade(texel, style, colour), mode);
    }

    // The padded sprite stretched over width by height pixels at x, y, inside the clip and the mask.
    private void stretch(int x, int y, int width, int height, int style, int colour, int mode, Texture mask,
            int maskX, int maskY) {
        int[] clip = (int[]) this.state[1];
        for (int row = Math.max(y, clip[3]); row < Math.min(y + height, clip[0]); row++) {
            int v = (row - y) * this.getHeight2() / height - this.padTop;
            for (int col = Math.max(x, clip[12]); col < Math.min(x + width, clip[7]); col++) {
                int u = (col - x) * this.getWidth2() / width - this.padLeft;
                if (u >= 0 && v >= 0 && u < this.width && v < this.height && covers(mask, col - maskX, row - maskY)) {
                    this.plot(row * clip[6] + col, this.pixels[v * this.width + u], style, colour, mode);
                }
            }
        }
    }

    private static boolean covers(Texture mask, int x, int y) {
        if (mask == null) {
            return true;
        }
        int[] starts = (int[]) mask.buffers[0];
        int[] widths = (int[]) mask.buffers[1];
        return y >= 0 && y < starts.length && x >= starts[y] && x < starts[y] + widths[y];
    }

    // The clipped box that the last clipToBounds set up, stepped through the texture.
    private void fill(int style, int mode, Texture mask, int maskX, int maskY) {
        int rows = -spanY;
        int cols = -spanX;
        for (int row = 0; row < rows; row++) {
            int u = uOrigin + uStepX + row * dudy;
            int v = vOrigin + vStepX + row * dvdy;
            for (int col = 0; col < cols; col++, u += dudx, v += dvdx) {
                if (u >= 0 && v >= 0 && u >> 12 < this.width && v >> 12 < this.height
                        && covers(mask, maskX + col, maskY + row)) {
                    this.plot(texOffset + row * texScale + col, this.pixels[(v >> 12) * this.width + (u >> 12)], style,
                            color, mode);
                }
            }
        }
    }

    // A run of width by height pixels at x, y, read from u, v (12-bit fixed point) stepping du along
    // a row and dv down the rows, repeated when wrap is set.
    private void run(int x, int y, int u, int v, int du, int dv, int width, int height, boolean wrap, int style,
            int mode) {
        int[] clip = (int[]) this.state[1];
        for (int row = Math.max(y, clip[3]); row < Math.min(y + height, clip[0]); row++) {
            for (int col = Math.max(x, clip[12]); col < Math.min(x + width, clip[7]); col++) {
                int tu = u + (col - x) * du >> 12;
                int tv = v + (row - y) * dv >> 12;
                if (wrap) {
                    tu = Math.floorMod(tu, this.width);
                    tv = Math.floorMod(tv, this.height);
                }
                if (tu >= 0 && tv >= 0 && tu < this.width && tv < this.height) {
                    this.plot(row * clip[6] + col, this.pixels[tv * this.width + tu], style, color, mode);
                }
            }
        }
    }

    @Override
    void drawFlatPolygon(int x, int y, int style, int colour, int mode) {
        this.stretch(x, y, this.getWidth2(), this.getHeight2(), style, colour, mode, null, 0, 0);
    }

    @Override
    void drawSpan(int x, int y, int width, int height, int style, int colour, int mode, int wrap) {
        this.stretch(x, y, width, height, style, colour, mode, null, 0, 0);
    }

    @Override
    void drawSprite(int x, int y, Sink mask, int maskX, int maskY) {
        this.stretch(x, y, this.getWidth2(), this.getHeight2(), 1, 0, 1, (Texture) mask, maskX, maskY);
    }

    @Override
    void drawLine(int x, int y, int width, int height, int colour, int mode) {
        this.stretch(x, y, width, height, 0, colour, mode, null, 0, 0);
    }

    @Override
    void drawEdge(int style, int mode) {
        this.fill(style, mode, null, 0, 0);
    }

    @Override
    void blit(int[] widths, int[] starts, int maskX, int maskY) {
        this.fill(1, 1, new Texture(starts, widths), maskX, maskY);
    }

    // The sprite's alpha from the brightness of the target's pixels under it at x, y; a mode of 3
    // keeps the sprite's own alpha in proportion.
    @Override
    void drawPoint(int x, int y, int mode) {
        int[] target = (int[]) this.state[0];
        int stride = ((int[]) this.state[1])[6];
        for (int row = 0; row < this.height; row++) {
            for (int col = 0; col < this.width; col++) {
                int index = (y + row) * stride + x + col;
                if (index >= 0 && index < target.length) {
                    int pixel = target[index];
                    int light = Math.max(pixel >> 16 & 255, Math.max(pixel >> 8 & 255, pixel & 255));
                    int p = row * this.width + col;
                    int alpha = mode == 3 ? (this.pixels[p] >>> 24) * light / 255 : light;
                    this.pixels[p] = alpha << 24 | this.pixels[p] & 0xffffff;
                }
            }
        }
    }

    @Override
    FlushTask getPixelSource() {
        return null;
    }

    @Override
    void drawSpan(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 1, 0);
    }

    @Override
    void drawTexSpan(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 1, 1);
    }

    @Override
    void drawGouraud(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 0, 1);
    }

    @Override
    void drawMapped(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 1, 2);
    }

    @Override
    void drawShaded(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 0, 0);
    }

    @Override
    void drawAlpha(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 3, 1);
    }

    @Override
    void drawLit(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 0, 2);
    }

    @Override
    void drawBlended(int x, int y, float z, int u, int v, int du, int dv, int width, int height, boolean wrap) {
        this.run(x, y, u, v, du, dv, width, height, wrap, 2, 1);
    }
}
