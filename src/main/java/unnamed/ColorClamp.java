package unnamed;

final class ColorClamp {
    // scales the lightness of a packed HSL colour by light / 128
    static final int scale(int hsl, int light, int guard) {
        // Keeps hue and saturation. Lightness 64 at light 64 becomes 32.
        return hsl & 0xff80 | (hsl & 127) * light >> 7;
    }
}
