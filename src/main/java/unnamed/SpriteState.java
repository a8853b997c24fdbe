/*
 * Static sprite helpers. lookupName resolves a display name for an entry, with fallbacks.
 * formatVector renders three floats as text. drawPolygon draws a sprite, and when the sprite has a
 * linked partner it draws the two as a blended pair. Each method counts its calls and wraps any
 * RuntimeException through ErrorWrap with its arguments.
 */
package unnamed;

final class SpriteState {

    static boolean dirty;
    static int drawCount;
    static int formatCount;
    static CacheEntry state;
    static boolean ready;
    static int lookupCount;
    static Object[] sharedArray;

    static {
        dirty = false;
        ready = false;
        sharedArray = ArrayFill.fill(new Object[1], -120, 62);
    }

    static final String lookupName(int guard, Object[] entry, int index) {
        try {
            ++lookupCount;
            // entry[2] is the fallback name, returned whenever no specific name is found; entry[1]
            // decides how the lookup is made.
            if (entry[1] == null) {
                return (String) entry[2];
            } else {
                if (entry[1] instanceof String[]) {
                    String[] names = (String[]) entry[1];
                    // An out-of-range index falls back instead of throwing: index 5 with three
                    // names returns entry[2].
                    if (0 <= index && index < names.length) {
                        String name = names[index];
                        if (name != null) {
                            return name;
                        } else {
                            return (String) entry[2];
                        }
                    } else {
                        return (String) entry[2];
                    }
                } else {
                    // Any other entry[1] is queried as a registry with guard - 71 and the index;
                    // the first model name is returned as is, even when that element is null.
                    ObjectModel model = (ObjectModel)DefRegistry.get(guard - 71, (Object[]) entry[1], index);
                    Object[] modelNames = model == null ? null : model.names;
                    if (modelNames != null) {
                        return (String) modelNames[0];
                    } else {
                        return (String) entry[2];
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[4] + guard + ',' + (entry != null ? strings[1] : strings[2]) + ',' + index + ')');
        }
    }

    static final String formatVector(Object[] vector, int guard) {
        try {
            // Any guard other than 1 returns null without counting the call.
            if (guard != 1) {
                return null;
            } else {
                ++formatCount;
                // Components 0 to 2 of the float[] in vector[0] are joined, with strings[0]
                // between each pair.
                return "" + ((float[]) vector[0])[0] + strings[0] + ((float[]) vector[0])[1] + strings[0] + ((float[]) vector[0])[2];
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (vector != null ? strings[1] : strings[2]) + ',' + guard + ')');
        }
    }

    static final void drawPolygon(boolean flip, int c, int g, int a, boolean flag, int d, int f, int b, int e, int guard, int i, Stream stream, int h, Object[] sprite) {
        try {
            ++drawCount;
            int alpha = 0;
            // Alpha comes from slot 11 of sprite[1] only when the flag in sprite[0] is set, and
            // stays 0 otherwise.
            if (((boolean[]) sprite[0])[0]) {
                alpha = ((int[]) sprite[1])[11];
            }
            // Guards of -109 and above clear dirty; lower guards leave it unchanged.
            if (guard >= -109) {
                dirty = false;
            }
            if (sprite[5] != null) {
                Object[] first = sprite;
                Object[] second = (Object[]) sprite[5];
                // Comparing hashCode values fixes which of the pair is drawn first. A swap also
                // inverts alpha, so sprite always gets alpha and its partner gets 255 - alpha.
                // With alpha 64 and a swap, the partner draws first at 191 and sprite draws second
                // at 64.
                if (first.hashCode() > second.hashCode()) {
                    second = sprite;
                    first = (Object[]) sprite[5];
                    alpha = 255 - alpha;
                }

                SpriteRenderer.render(flip, stream, a, b, c, d, e, f, g, alpha, h, flag, i, first, true);
                // Only the first draw receives flag; the second always passes false.
                SpriteRenderer.render(flip, stream, a, b, c, d, e, f, g, 255 - alpha, h, false, i, second, true);
                // Unless client.fallThrough is set, the pair draw ends the call; if it is set,
                // sprite is drawn once more on its own below.
                if (!client.fallThrough) {
                    return;
                }
            }

            // Reached directly when sprite[5] holds no partner.
            SpriteRenderer.render(flip, stream, a, b, c, d, e, f, g, alpha, h, flag, i, sprite, true);
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex, strings[5] + flip + ',' + c + ',' + g + ',' + a + ',' + flag + ',' + d + ',' + f + ',' + b + ',' + e + ',' + guard + ',' + i + ',' + (stream != null ? strings[1] : strings[2]) + ',' + h + ',' + (sprite != null ? strings[1] : strings[2]) + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        if (var1.length == 1) {
            // A one-character string is XORed here and again by decodeString; longer strings are
            // returned unchanged.
            var1[0] = (char) (var1[0] ^ 3);
        }

        return var1;
    }

    // XOR-decodes the characters with a repeating five-value key
    private static String decodeString(char[] var0) {
        int var1 = var0.length;
        char[] var2 = var0;

        for (int var3 = 0; var1 > var3; ++var3) {
            char[] var10000 = var2;
            int var10001 = var3;
            char var10002 = var2[var3];
            int var10003;
            switch (var3 % 5) {
                case 0:
                    var10003 = 10;
                    break;
                case 1:
                    var10003 = 107;
                    break;
                case 2:
                    var10003 = 120;
                    break;
                case 3:
                    var10003 = 90;
                    break;
                default:
                    var10003 = 3;
            }

            var10000[var10001] = (char) (var10002 ^ var10003);
        }

        // Decodes in place and interns, so equal texts share one instance.
        return (new String(var2)).intern();
    }

    /**
     * Built once at class load and used only as fragments of the wrap messages.
     */
    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
