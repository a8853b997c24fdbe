/*
 * Converts RGB to packed HSL by the usual HSL formulas, scaling each field down to its bit width.
 */
package unnamed;

final class ColorConverter {

    // An RGB colour as packed HSL: hue in bits 10-15, saturation in 7-9, lightness in 0-6.
    static final int convert(int rgb, int guard) {
        // Divides by 256, not 255, so channel 255 gives at most 255/256 and lightness fits in 127.
        double red = (rgb >> 16 & 255) / 256.0;
        double green = (rgb >> 8 & 255) / 256.0;
        double blue = (rgb & 255) / 256.0;
        double min = Math.min(red, Math.min(green, blue));
        double max = Math.max(red, Math.max(green, blue));
        double lightness = (min + max) / 2.0;
        double saturation = 0.0;
        double hue = 0.0;
        if (min != max) {
            saturation = (max - min) / (lightness < 0.5 ? max + min : 2.0 - max - min);
            if (red == max) {
                hue = (green - blue) / (max - min);
            } else if (green == max) {
                hue = 2.0 + (blue - red) / (max - min);
            } else {
                hue = 4.0 + (red - green) / (max - min);
            }
        }
        // Hue in sixths of a turn; negative values wrap into 0 to 1, so -0.5 becomes 11/12.
        hue = hue < 0.0 ? hue / 6.0 + 1.0 : hue / 6.0;
        int packedHue = (int) (hue * 64.0) & 63;
        int packedSaturation = Math.min(7, (int) (saturation * 8.0));
        // Pure red 0xFF0000: hue 0, saturation 1 capped to 7, lightness 0.498 × 128 gives 63,
        // packing to 959.
        return packedHue << 10 | packedSaturation << 7 | Math.min(127, (int) (lightness * 128.0));
    }
}
