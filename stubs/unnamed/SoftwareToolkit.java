// Stand-in for the client's software renderer, which isn't part of these files: a Stream that
// draws into a width by height ARGB target with a clip, and makes sprites (SoftwareSprite).
// Its state record, shared with its sprites: [0] the target's pixels, [1] an int[13] holding the
// clip bottom [0], the height [1], the clip top [3], the width (row stride) [6], the clip right [7]
// and the clip left [12].
package unnamed;

final class SoftwareToolkit extends Stream {
    final Object[] state;

    SoftwareToolkit(int width, int height) {
        int[] values = new int[13];
        values[6] = width;
        values[1] = height;
        this.state = new Object[] {new int[width * height], values};
        NativeDraw.setClip(this.state, 0, 0, width, height);
        this.stats.add(4 * width * height);
    }

    final int[] pixels() {
        return (int[]) this.state[0];
    }

    final SoftwareSprite createSprite(SpriteFrame frame) {
        SoftwareSprite sprite = new SoftwareSprite(this.state, argb(frame), frame.width, frame.height);
        sprite.drawRect(frame.offsetLeft, frame.offsetTop, frame.offsetRight, frame.offsetBottom);
        return sprite;
    }

    // the frame's pixels as ARGB: its alpha, or opaque where the colour isn't 0
    static final int[] argb(SpriteFrame frame) {
        int[] argb = new int[frame.width * frame.height];
        for (int i = 0; i < argb.length; i++) {
            int rgb = frame.palette[frame.pixels[i] & 255];
            if (frame.alpha != null) {
                argb[i] = frame.alpha[i] << 24 | rgb;
            } else if (rgb != 0) {
                argb[i] = 0xff000000 | rgb;
            }
        }
        return argb;
    }

    // mode 0 replaces the target's pixel, 1 lays the colour over it by its alpha, 2 adds it
    static final int blend(int target, int argb, int mode) {
        int alpha = argb >>> 24;
        if (mode == 0 || alpha == 255 && mode == 1) {
            return argb;
        }
        if (mode == 2) {
            int sum = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                sum |= Math.min(255, (target >> shift & 255) + ((argb >> shift & 255) * alpha >> 8)) << shift;
            }
            return (target & 0xff000000) | sum;
        }
        int under = (target >>> 24) * (255 - alpha) / 255;
        int out = alpha + under;
        if (out == 0) {
            return 0;
        }
        int rgb = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            rgb |= ((argb >> shift & 255) * alpha + (target >> shift & 255) * under) / out << shift;
        }
        return out << 24 | rgb;
    }

    @Override
    final void TA(int[] clip) {
        NativeDraw.getClip(this.state, clip);
    }

    @Override
    final void JA(int left, int top, int right, int bottom) {
        NativeDraw.setClip(this.state, left, top, right, bottom);
    }

    @Override
    final void T(int x, int y, int length, int argb, int mode) {
        this.r(x, y, length, 1, argb, mode);
    }

    @Override
    final void HA(int x, int y, int length, int argb, int mode) {
        this.r(x, y, 1, length, argb, mode);
    }

    @Override
    final void r(int x, int y, int width, int height, int argb, int mode) {
        int[] clip = (int[]) this.state[1];
        int[] pixels = this.pixels();
        for (int row = Math.max(y, clip[3]); row < Math.min(y + height, clip[0]); row++) {
            for (int col = Math.max(x, clip[12]); col < Math.min(x + width, clip[7]); col++) {
                pixels[row * clip[6] + col] = blend(pixels[row * clip[6] + col], argb, mode);
            }
        }
    }

    // a tile in two colours: the mask (maskSide by maskSide, rows from the top) stretched over it picks
    // the over colour where it isn't 0; with flag 1 a colour of 0 is left out
    @Override
    final void oa(int x, int y, int width, int height, int under, int over, byte[] mask, int maskSide, int flag) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int argb = mask[row * maskSide / height * maskSide + col * maskSide / width] != 0 ? over : under;
                if (flag == 0 || argb != 0) {
                    this.r(x + col, y + row, 1, 1, argb, 0);
                }
            }
        }
    }

    @Override
    final void drawLine(int y2, int x2, int x1, int argb, byte guard, int y1) {
        this.drawPatternedLine(x1, y1, x2, y2, argb, 0, 1, 0, 0);
    }

    // a line from (x1, y1) to (x2, y2), both ends in: dash pixels drawn, gap pixels left, from offset on
    @Override
    final void drawPatternedLine(int x1, int y1, int x2, int y2, int argb, int mode, int dash, int gap, int offset) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            if ((i + offset) % (dash + gap) < dash) {
                this.r(x1 + (steps == 0 ? 0 : Math.round((float) (x2 - x1) * i / steps)),
                        y1 + (steps == 0 ? 0 : Math.round((float) (y2 - y1) * i / steps)), 1, 1, argb, mode);
            }
        }
    }

    @Override
    final Object getTarget(int slot) {
        return this.state[0];
    }
}
