package unnamed;

// The base of the native fonts: lays a string out glyph by glyph. Its metrics record holds at [0]
// each character's advance.
abstract class NativeBase {
    final Context context;
    final Object[] metrics;
    static int offsetY;

    NativeBase(Context context, Object[] metrics) {
        this.context = context;
        this.metrics = metrics;
    }

    abstract void HA(char character, int x, int y, int colour, boolean shadow);

    abstract void drawSpan(char character, int x, int y, int colour, boolean shadow, Sink mask, int maskX, int maskY);

    // Draws each character at x, y and moves x on by its advance; inside the mask when one is given.
    final void drawString(String text, int x, int y, int colour, boolean shadow, Sink mask, int maskX, int maskY) {
        // Advances are read on every call, so metric changes apply to the next string.
        int[] advances = (int[]) this.metrics[0];
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (mask == null) {
                // Without a mask, the plain draw is used.
                this.HA(character, x, y, colour, shadow);
            } else {
                this.drawSpan(character, x, y, colour, shadow, mask, maskX, maskY);
            }
            // Only the low 8 bits index the advances, so a character above 255 uses a lower code's
            // width, e.g. 0x141 takes 0x41's.
            x += advances[character & 255];
        }
    }
}
