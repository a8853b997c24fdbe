/*
 * Abstract image that keeps its unpadded width and height plus four padding amounts, and reports
 * the padded size through getWidth2 and getHeight2. drawRotatedQuad and drawTexturedPolygon first
 * refuse to run while NativeDraw reports the state locked. They then call clipToBounds, which
 * finds the quad's clipped bounding box and writes the texture stepping values into static fields.
 * The subclass's drawEdge or blit reads those fields next. Because those fields are static and
 * shared by every instance, each setup must be followed by its drawing call before another quad is
 * set up. drawGouraudTriangle repeats the padded image over an area with a temporarily narrowed
 * clip.
 */
package unnamed;

abstract class RasterBase extends CacheEntry {
    int height;
    private int[] bounds;
    int width;

    @Override
    final int getHeight2() {
        // Padded height, for example height 32 with padTop 2 and padBottom 3 gives 37.
        return this.height + this.padTop + this.padBottom;
    }

    abstract void drawSpan(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                           boolean wrap);

    @Override
    final int getClipTop() {
        return this.width;
    }

    @Override
    abstract void drawFlatPolygon(int x, int y, int mode, int rgb, int blend);

    @Override
    final void drawRotatedQuad(float x0, float y0, float x1, float y1, float x2, float y2, int blendMode,
                               int rgb, int wrapMode, int extra) {
        // Both quad entry points throw while the shared state is locked, before any static field
        // is touched.
        if (NativeDraw.isLocked(this.state)) {
            throw new IllegalStateException();
        } else if (this.clipToBounds(x0, y0, x1, y1, x2, y2)) {
            color = rgb;
            // Blend mode 1 skips all colour setup and uses only the colour stored above.
            if (blendMode != 1) {
                // For example rgb 0x80FF0000 gives alpha 128, invAlpha 128 and, in mode 0, red 255
                // with green and blue 0.
                alpha = rgb >>> 24;
                invAlpha = 256 - alpha;
                if (blendMode == 0) {
                    red = (rgb & 16711680) >> 16;
                    green = (rgb & '\uff00') >> 8;
                    blue = rgb & 255;
                } else if (blendMode == 2) {
                    srcAlpha = rgb >>> 24;
                    invSrcAlpha = 256 - srcAlpha;
                    // colour premultiplied by the inverse alpha
                    blendedColor = ((rgb & 16711935) * invSrcAlpha & -16711936
                            | (rgb & '\uff00') * invSrcAlpha & 16711680) >>> 8;
                }
            }

            // Each branch passes the same pair it tested, so this equals drawEdge(blendMode,
            // wrapMode) for blend modes 0 to 3 and wrap modes 0 to 2. Any other value draws
            // nothing, though clipToBounds has already rewritten the static fields.
            if (blendMode == 1) {
                if (wrapMode == 0) {
                    this.drawEdge(1, 0);
                } else if (wrapMode == 1) {
                    this.drawEdge(1, 1);
                } else if (wrapMode == 2) {
                    this.drawEdge(1, 2);
                }
            } else if (blendMode == 0) {
                if (wrapMode == 0) {
                    this.drawEdge(0, 0);
                } else if (wrapMode == 1) {
                    this.drawEdge(0, 1);
                } else if (wrapMode == 2) {
                    this.drawEdge(0, 2);
                }
            } else if (blendMode == 3) {
                if (wrapMode == 0) {
                    this.drawEdge(3, 0);
                } else if (wrapMode == 1) {
                    this.drawEdge(3, 1);
                } else if (wrapMode == 2) {
                    this.drawEdge(3, 2);
                }
            } else if (blendMode == 2) {
                if (wrapMode == 0) {
                    this.drawEdge(2, 0);
                } else if (wrapMode == 1) {
                    this.drawEdge(2, 1);
                } else if (wrapMode == 2) {
                    this.drawEdge(2, 2);
                }
            }

        }
    }

    abstract void drawEdge(int blendMode, int wrapMode);

    abstract void drawTexSpan(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                              boolean wrap);

    @Override
    final void drawRect(int x0, int y0, int x1, int y1) {
        // Stores the arguments as left, top, right and bottom padding, which getWidth2 and
        // getHeight2 then add to the image size.
        this.padLeft = x0;
        this.padTop = y0;
        this.padRight = x1;
        this.padBottom = y1;
    }

    @Override
    final int getClipLeft() {
        return this.height;
    }

    @Override
    final void drawPixelArray(int[] out) {
        // Writes left, top, right and bottom padding into the first four slots, so out needs at
        // least four elements.
        out[0] = this.padLeft;
        out[1] = this.padTop;
        out[2] = this.padRight;
        out[3] = this.padBottom;
    }

    @Override
    abstract void drawSprite(int x, int y, Sink source, int offsetX, int offsetY);

    // Clips the quad spanned by the three corners and sets up the static texture stepping state.
    private final boolean clipToBounds(float x0, float y0, float x1, float y1, float x2, float y2) {
        // The corners are taken as top-left (x0,y0), top-right (x1,y1) and bottom-left (x2,y2),
        // spanning the padded image.
        int totalWidth = this.padLeft + this.width + this.padRight;
        int totalHeight = this.padTop + this.height + this.padBottom;
        // With padding, each corner is moved inward so the quad covers only the real pixels. For
        // example width 10, padLeft 2, x0 0 and x1 12 give colDx 1, which moves x0 to 2 and leaves
        // x1 at 12.
        if (totalWidth != this.width || totalHeight != this.height) {
            float colDx = (x1 - x0) / (float) totalWidth;
            float colDy = (y1 - y0) / (float) totalWidth;
            float rowDx = (x2 - x0) / (float) totalHeight;
            float rowDy = (y2 - y0) / (float) totalHeight;
            float topDx = rowDx * (float) this.padTop;
            float topDy = rowDy * (float) this.padTop;
            float leftDx = colDx * (float) this.padLeft;
            float leftDy = colDy * (float) this.padLeft;
            float rightDx = -colDx * (float) this.padRight;
            float rightDy = -colDy * (float) this.padRight;
            float bottomDx = -rowDx * (float) this.padBottom;
            float bottomDy = -rowDy * (float) this.padBottom;
            x0 += leftDx + topDx;
            y0 += leftDy + topDy;
            x1 += rightDx + topDx;
            y1 += rightDy + topDy;
            x2 += leftDx + bottomDx;
            y2 += leftDy + bottomDy;
        }

        // The fourth corner completes the parallelogram opposite (x0,y0).
        float x3 = x2 + (x1 - x0);
        float y3 = y2 + (y1 - y0);
        float left;
        float right;
        if (x0 < x1) {
            left = x0;
            right = x1;
        } else {
            left = x1;
            right = x0;
        }

        if (x2 < left) {
            left = x2;
        }

        if (x3 < left) {
            left = x3;
        }

        if (x2 > right) {
            right = x2;
        }

        if (x3 > right) {
            right = x3;
        }

        float top;
        float bottom;
        if (y0 < y1) {
            top = y0;
            bottom = y1;
        } else {
            top = y1;
            bottom = y0;
        }

        if (y2 < top) {
            top = y2;
        }

        if (y3 < top) {
            top = y3;
        }

        if (y2 > bottom) {
            bottom = y2;
        }

        if (y3 > bottom) {
            bottom = y3;
        }

        // The box is clamped to limits read from state[1]: index 12 as the lowest x, 7 as the
        // highest x, 3 as the lowest y and 0 as the highest y.
        if (left < (float) ((int[]) this.state[1])[12]) {
            left = (float) ((int[]) this.state[1])[12];
        }

        if (right > (float) ((int[]) this.state[1])[7]) {
            right = (float) ((int[]) this.state[1])[7];
        }

        if (top < (float) ((int[]) this.state[1])[3]) {
            top = (float) ((int[]) this.state[1])[3];
        }

        if (bottom > (float) ((int[]) this.state[1])[0]) {
            bottom = (float) ((int[]) this.state[1])[0];
        }

        // An empty or inverted box after clamping means nothing to draw, and the static fields are
        // left unchanged.
        if (left - right >= 0.0F) {
            return false;
        } else if (top - bottom >= 0.0F) {
            return false;
        } else {
            // state[1][6] acts as the row stride, so texOffset is the linear index of the box's
            // top-left pixel.
            texScale = ((int[]) this.state[1])[6];
            texOffset = (int) ((int) top * texScale + left);
            // Signed cross product of the two edges; flippedArea is its negation.
            float area = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
            float flippedArea = (x2 - x0) * (y1 - y0) - (y2 - y0) * (x1 - x0);
            // Texel steps in 12-bit fixed point. For an upright 10x10 quad of a 10x10 image, area
            // is 100 and flippedArea -100, so dudx and dvdy are 4096 (one texel per pixel) and
            // dvdx and dudy are 0.
            dudx = (int) ((y2 - y0) * 4096.0F * (float) this.width / area);
            dvdx = (int) ((y1 - y0) * 4096.0F * (float) this.height / flippedArea);
            dudy = (int) ((x2 - x0) * 4096.0F * (float) this.width / flippedArea);
            dvdy = (int) ((x1 - x0) * 4096.0F * (float) this.height / area);
            // Offset of the first pixel centre (the +8 is half a pixel) from the mean of the four
            // corners, in 4-bit fixed point.
            xStart = (int) (left * 16.0F + 8.0F - (x0 + x1 + x2 + x3) / 4.0F * 16.0F);
            yStart = (int) (top * 16.0F + 8.0F - (y0 + y1 + y2 + y3) / 4.0F * 16.0F);
            // width << 11 is half the width in 12-bit fixed point, so the quad centre maps to the
            // texture centre. The >> 4 removes the extra scale of yStart.
            uOrigin = (this.width << 11) + (yStart * dudy >> 4);
            vOrigin = (this.height << 11) + (yStart * dvdy >> 4);
            uStepX = xStart * dudx >> 4;
            vStepX = xStart * dvdx >> 4;
            minX = (int) left;
            // Holds left minus right, so it is negative for any box that passed the test above;
            // spanY likewise.
            spanX = (int) (left - right);
            minY = (int) top;
            spanY = (int) (top - bottom);
            return true;
        }
    }

    @Override
    abstract void drawSpan(int x, int y, int spanWidth, int spanHeight, int mode, int rgb, int blend, int wrap);

    abstract void drawGouraud(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                              boolean wrap);

    abstract void drawMapped(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                             boolean wrap);

    abstract void drawShaded(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                             boolean wrap);

    abstract void blit(int[] colors, int[] mask, int offsetX, int offsetY);

    @Override
    final void drawGouraudTriangle(int x, int y, int areaWidth, int areaHeight, int mode, int rgb, int blend) {
        if (NativeDraw.isLocked(this.state)) {
            throw new IllegalStateException();
        } else {
            // Allocated once and reused to save the caller's clip across calls.
            if (this.bounds == null) {
                this.bounds = new int[4];
            }

            NativeDraw.getClip(this.state, this.bounds);
            // Only the right and bottom edges are narrowed, to the area's end. Left and top keep
            // the current values from state[1].
            NativeDraw.narrowClip(this.state, ((int[]) this.state[1])[12],
                    ((int[]) this.state[1])[3], x + areaWidth, y + areaHeight);
            int tileWidth = this.getWidth2();
            int tileHeight = this.getHeight2();
            // Ceiling division, for example areaWidth 100 and tileWidth 30 give 4 columns. The
            // last tile is cut by the narrowed clip, and a zero tile size would divide by zero.
            int cols = (areaWidth + tileWidth - 1) / tileWidth;
            int rows = (areaHeight + tileHeight - 1) / tileHeight;

            // repeat the image over the whole area
            for (int row = 0; row < rows; ++row) {
                int rowY = row * tileHeight;

                for (int col = 0; col < cols; ++col) {
                    this.drawFlatPolygon(x + col * tileWidth, y + rowY, mode, rgb, blend);
                }
            }

            // Restores the clip saved above so later drawing is not limited to this area.
            NativeDraw.setClip(this.state, this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
        }
    }

    abstract void drawAlpha(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                            boolean wrap);

    @Override
    final void drawTexturedPolygon(float x0, float y0, float x1, float y1, float x2, float y2, int blendMode,
                                   Sink source, int offsetX, int offsetY) {
        if (NativeDraw.isLocked(this.state)) {
            throw new IllegalStateException();
        } else if (this.clipToBounds(x0, y0, x1, y1, x2, y2)) {
            // The source must be a Texture, or the cast throws ClassCastException.
            Object[] buffers = ((Texture) source) == null ? null : ((Texture) source).buffers;
            // buffers[1] goes to blit as the colours and buffers[0] as the mask. The offsets are
            // relative to the clipped box's top left corner.
            this.blit((int[]) buffers[1], (int[]) buffers[0], minX - offsetX,
                    minY - offsetY);
        }
    }

    abstract void drawLit(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                          boolean wrap);

    abstract void drawBlended(int x, int y, float z, int u, int v, int du, int dv, int spanWidth, int spanHeight,
                              boolean wrap);

    /**
     * Scratch values shared by all instances, written by drawRotatedQuad and clipToBounds and read
     * by subclass drawing code.
     */
    static int texOffset;
    static int texScale;
    static int color;
    /**
     * Padding starts at zero, so the padded size equals width and height until drawRect is called.
     */
    RasterBase(Object[] state, int width, int height) {
        this.state = state;
        this.width = width;
        this.height = height;
    }

    static int blue = 0;
    static int dudy;
    private static int minY;
    static int dvdy;
    static int dvdx;
    static int dudx;
    static int spanY;
    static int invAlpha = 0;
    static int red = 0;
    static int vOrigin;
    int padRight;
    static int alpha = 0;
    int padBottom;
    int padLeft;
    int padTop;
    Object[] state;
    static int spanX;
    static int blendedColor = 0;
    private static int minX;
    static int green = 0;
    private static int xStart;
    private static int yStart;
    static int uStepX;
    @Override
    final int getWidth2() {
        return this.padLeft + this.width + this.padRight;
    }
    private static int invSrcAlpha = 0;
    private static int srcAlpha = 0;
    static int uOrigin;
    static int vStepX;
}
