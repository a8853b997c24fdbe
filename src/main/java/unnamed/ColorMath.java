/*
 * Packs 8-bit lightness and saturation and 16-bit hue: hue 0xFC00, both others 255, give 0xFFFF.
 */
package unnamed;

final class ColorMath {
    // lightness and saturation 0-255, hue 0-65535
    static final int packHsl(int lightness, byte guard, int saturation, int hue) {
        return (hue >> 10 & 63) << 10 | (saturation >> 5 & 7) << 7 | lightness >> 1 & 127;
    }
}
