/*
 * Fills colorTable once, when the class loads, with the RGB value for every packed HSL key using
 * the usual HSL-to-RGB formula. Lookups are then plain array reads.
 */
package unnamed;

final class Frames {
    // the object definitions' loader whose variables morphs follow when ArrayFactory3.mode isn't 1
    static Object[] fallback;

    // packed HSL (hue bits 10-15, saturation 7-9, lightness 0-6) to RGB
    static final int[] colorTable = new int[65536];

    static {
        for (int hsl = 0; hsl < 65536; hsl++) {
            double hue = (hsl >> 10) / 64.0;
            double saturation = (hsl >> 7 & 7) / 8.0;
            double lightness = (hsl & 127) / 128.0;
            // q and p are the upper and lower channel bounds; with saturation 0 they both equal
            // lightness, which gives a grey.
            double q = lightness < 0.5 ? lightness * (1 + saturation) : lightness + saturation - lightness * saturation;
            double p = 2 * lightness - q;
            int rgb = 0;
            for (int channel = 0; channel < 3; channel++) {
                // Channel 0 (red) is offset by +1/3 of a turn, channel 1 (green) by 0 and channel
                // 2 (blue) by -1/3.
                double t = hue + (1 - channel) / 3.0;
                t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
                double c = t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
                // Each channel shifts the earlier ones up 8 bits, so red ends in bits 16-23. For
                // example, key 127 (lightness 127/128, grey) gives 253 in each channel.
                rgb = rgb << 8 | (int) Math.round(c * 255);
            }
            colorTable[hsl] = rgb;
        }
    }
}
