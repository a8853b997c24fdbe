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

    static final String lookupName(int var0, Object[] var1, int var2) {
        try {
            ++lookupCount;
            if (null == var1[1]) {
                return (String) var1[2];
            } else {
                if (var1[1] instanceof String[]) {
                    String[] var3 = (String[]) var1[1];
                    if (0 <= var2 && ~var2 > ~var3.length) {
                        String var4 = var3[var2];
                        if (null != var4) {
                            return var4;
                        } else {
                            return (String) var1[2];
                        }
                    } else {
                        return (String) var1[2];
                    }
                } else {
                    ObjectModel var5 = (ObjectModel)DefRegistry.get(var0 - 71, (Object[]) var1[1], var2);
                    Object[] var6 = var5 == null ? null : var5.names;
                    if (var6 != null) {
                        return (String) var6[0];
                    } else {
                        return (String) var1[2];
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[4] + var0 + ',' + (var1 != null ? strings[1] : strings[2]) + ',' + var2 + ')');
        }
    }

    static final String formatVector(Object[] var0, int var1) {
        try {
            if (var1 != 1) {
                return (String) null;
            } else {
                ++formatCount;
                return "" + ((float[]) var0[0])[0] + strings[0] + ((float[]) var0[0])[1] + strings[0] + ((float[]) var0[0])[2];
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (var0 != null ? strings[1] : strings[2]) + ',' + var1 + ')');
        }
    }

    static final void drawPolygon(boolean var0, int var1, int var2, int var3, boolean var4, int var5, int var6, int var7, int var8, int var9, int var10, Stream var11, int var12, Object[] var13) {
        try {
            ++drawCount;
            int var14 = 0;
            if (((boolean[]) var13[0])[0]) {
                var14 = ((int[]) var13[1])[11];
            }
            if (var9 >= -109) {
                dirty = false;
            }
            if (null != var13[5]) {
                Object[] var17 = var13;
                Object[] var18 = (Object[]) var13[5];
                if (~var17.hashCode() < ~var18.hashCode()) {
                    var18 = var13;
                    var17 = (Object[]) var13[5];
                    var14 = 255 - var14;
                }

                SpriteRenderer.render(var0, var11, var3, var7, var1, var5, var8, var6, var2, var14, var12, var4, var10, var17, true);
                SpriteRenderer.render(var0, var11, var3, var7, var1, var5, var8, var6, var2, '\u00ff' - var14, var12, false, var10, var18, true);
                if (!client.fallThrough) {
                    return;
                }
            }

            SpriteRenderer.render(var0, var11, var3, var7, var1, var5, var8, var6, var2, var14, var12, var4, var10, var13, true);
        } catch (RuntimeException var16) {
            throw ErrorWrap.wrap(var16, strings[5] + var0 + ',' + var1 + ',' + var2 + ',' + var3 + ',' + var4 + ',' + var5 + ',' + var6 + ',' + var7 + ',' + var8 + ',' + var9 + ',' + var10 + ',' + (var11 != null ? strings[1] : strings[2]) + ',' + var12 + ',' + (var13 != null ? strings[1] : strings[2]) + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        if (var1.length == 1) {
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

        return (new String(var2)).intern();
    }

    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
