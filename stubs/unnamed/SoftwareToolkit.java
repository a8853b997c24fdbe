// Stand-in for the client's software renderer, which isn't part of these files: a Stream that
// draws into a width by height ARGB target with a clip, and makes sprites (SoftwareSprite).
// Its state record, shared with its sprites: [0] the target's pixels, [1] an int[13] holding the
// clip bottom [0], the height [1], the clip top [3], the width (row stride) [6], the clip right [7]
// and the clip left [12]. Its 3D part (models, SoftwareModel) keeps a projection and a camera transform
// (matrix records), a depth buffer, an ambient and one directional light.
package unnamed;

final class SoftwareToolkit extends Stream implements Dimensions {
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

    private float[] depth;
    float ambient;
    int lightRgb;
    float lightIntensity;
    final float[] lightDirection = new float[3];

    @Override
    public final int getWidth() {
        return ((int[]) this.state[1])[6];
    }

    @Override
    public final int getHeight() {
        return ((int[]) this.state[1])[1];
    }

    @Override
    final Dimensions getSurface(int kind) {
        return this;
    }

    @Override
    final void Z(int flags, int value) {
        if ((flags & 2) != 0) {
            this.depth = new float[this.pixels().length];
            java.util.Arrays.fill(this.depth, Float.MAX_VALUE);
        }
    }

    @Override
    final void ka(float intensity) {
        this.ambient = intensity;
    }

    @Override
    final void FA(int rgb, float intensity, float backIntensity, int x, int y, int z) {
        float length = (float) Math.sqrt((double) x * x + (double) y * y + (double) z * z);
        this.lightRgb = rgb;
        this.lightIntensity = intensity;
        this.lightDirection[0] = x / length;
        this.lightDirection[1] = y / length;
        this.lightDirection[2] = z / length;
    }

    // The point through a transform record.
    static final void transform(Object[] matrix, float x, float y, float z, float[] out) {
        float[] m = (float[]) matrix[0];
        out[0] = m[11] * x + m[0] * y + m[1] * z + m[5];
        out[1] = m[3] * x + m[2] * y + m[4] * z + m[6];
        out[2] = m[8] * x + m[7] * y + m[10] * z + m[9];
    }

    // A point of the view on the target: x, y, the depth -1..1 and w.
    final void toScreen(float[] eye, float[] out) {
        float[] p = (float[]) this.projection[1];
        float w = p[3] * eye[0] + p[7] * eye[1] + p[11] * eye[2] + p[15];
        out[0] = ((p[0] * eye[0] + p[4] * eye[1] + p[8] * eye[2] + p[12]) / w + 1.0f) * this.getWidth() / 2.0f;
        out[1] = (1.0f - (p[1] * eye[0] + p[5] * eye[1] + p[9] * eye[2] + p[13]) / w) * this.getHeight() / 2.0f;
        out[2] = (p[2] * eye[0] + p[6] * eye[1] + p[10] * eye[2] + p[14]) / w;
        out[3] = w;
    }

    @Override
    final void project(float x, float y, float z, float[] out) {
        float[] eye = new float[3];
        float[] screen = new float[4];
        transform(this.view, x, y, z, eye);
        this.toScreen(eye, screen);
        out[0] = screen[0];
        out[1] = screen[1];
        out[2] = screen[3];
    }

    // Fills the triangle of three screen points (x, y, depth) inside the clip, where it is nearer than
    // what the depth buffer holds.
    final void fillTriangle(float[] a, float[] b, float[] c, int argb) {
        if (this.depth == null) {
            this.Z(2, 0);
        }
        fillTriangle(this.state, this.depth, a, b, c, argb);
    }

    // The same on a state record; with no depth buffer every pixel inside is filled.
    static final void fillTriangle(Object[] state, float[] depth, float[] a, float[] b, float[] c, int argb) {
        int[] clip = (int[]) state[1];
        float area = (b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1]);
        if (area == 0.0f) {
            return;
        }
        int top = Math.max(clip[3], (int) Math.floor(Math.min(a[1], Math.min(b[1], c[1]))));
        int bottom = Math.min(clip[0], (int) Math.ceil(Math.max(a[1], Math.max(b[1], c[1]))));
        int left = Math.max(clip[12], (int) Math.floor(Math.min(a[0], Math.min(b[0], c[0]))));
        int right = Math.min(clip[7], (int) Math.ceil(Math.max(a[0], Math.max(b[0], c[0]))));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float px = x + 0.5f;
                float py = y + 0.5f;
                float wa = ((b[0] - px) * (c[1] - py) - (c[0] - px) * (b[1] - py)) / area;
                float wb = ((c[0] - px) * (a[1] - py) - (a[0] - px) * (c[1] - py)) / area;
                float wc = 1.0f - wa - wb;
                float z = wa * a[2] + wb * b[2] + wc * c[2];
                int index = y * clip[6] + x;
                if (wa >= 0.0f && wb >= 0.0f && wc >= 0.0f && (depth == null || z < depth[index])) {
                    if (depth != null) {
                        depth[index] = z;
                    }
                    ((int[]) state[0])[index] = argb;
                }
            }
        }
    }

    @Override
    final ToolkitModel buildModel(CacheEntryMeshHolder mesh, int functions, int flags, int ambient, int contrast) {
        return new SoftwareModel(this, mesh, ambient, contrast, mesh.faceTexture.clone());
    }

    @Override
    final CacheEntry captureSprite(int x, int y, int width, int height, boolean alpha) {
        return this.createSprite(this.pixels(), width, height, this.getWidth(), y * this.getWidth() + x, alpha);
    }

    @Override
    final CacheEntry createSprite(int[] pixels, int width, int height, int stride, int offset, boolean alpha) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                argb[row * width + col] = pixels[offset + row * stride + col] | (alpha ? 0 : 0xff000000);
            }
        }
        return new SoftwareSprite(this.state, argb, width, height);
    }

    // the software renderer runs an emitter's fallback (its definition's field 47)
    @Override
    final boolean isEnabled() {
        return false;
    }

    @Override
    final Object getTarget(int slot) {
        return this.state[0];
    }
}
