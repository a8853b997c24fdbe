package unnamed;

final class SceneLoader {

    static int flushCount;
    static int resetCount;
    static int updateCount;
    static int initCount;
    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static final void initScene(boolean var0, int var1, Stream var2, int var3) {
        try {
            TileGrid.tiles = new Object[var1][var3][];
            ++initCount;
            Engine.stream = var2;
            if (var0) {
                if (null != ByteReader.header) {
                    Presets.envelope = EnvelopeBuilder.build(ByteReader.header[3], ByteReader.header[5], ByteReader.header[0], 125, ByteReader.header[1], ByteReader.header[2], ByteReader.header[4]);
                }

                SceneState.current = null;
                IconCache.icons = ArrayCreator.create(2, new Object[4]);
                if (TileGrid.tiles == null) {
                    return;
                }

                int var4 = 0;

                while (TileGrid.tiles.length > var4) {
                    for (int var5 = 0; var5 < TileGrid.tiles[var4].length; ++var5) {
                        TileGrid.tiles[var4][var5] = IconCache.icons;
                    }

                    ++var4;
                }
            }
        } catch (RuntimeException var6) {
            throw ErrorWrap.wrap(var6, strings[2] + var0 + ',' + var1 + ',' + (var2 != null ? strings[1] : strings[0]) + ',' + var3 + ')');
        }
    }

    static final void flushAudio(int var0) {
        try {
            if (var0 != 0) {
                return;
            }

            Initializer.run(false, (byte) -104);
            ++flushCount;
            if (-1 >= ~ChannelState.channel && 0 != ChannelState.channel) {
                SoundPlayer.play((byte) -92, ChannelState.channel, false);
                ChannelState.channel = -1;
            }
        } catch (RuntimeException var2) {
            throw ErrorWrap.wrap(var2, strings[5] + var0 + ')');
        }
    }

    static final void updateEntities(byte var0, Stream var1, Object[] var2, long var3) {
        try {
            ++updateCount;
            int v = -95 / ((var0 - 4) / 60);
            Particle var5 = (Particle)ListUtil.first(false, (Object[]) var2[4]);

            while (null != var5) {
                var5.collideWithTerrain(var1, var3);
                var5 = (Particle)ListNext.next(0, (Object[]) var2[4]);
            }

            if (null == var2) {
                return;
            }
            if (~var2.length == -2 && var2[0].equals(2)) {
                return;
            }
            if (3 == var2.length) {
                return;
            }
        } catch (RuntimeException var6) {
            throw ErrorWrap.wrap(var6, strings[4] + var0 + ',' + (var1 != null ? strings[1] : strings[0]) + ',' + (var2 != null ? strings[1] : strings[0]) + ',' + var3 + ')');
        }
    }

    static final void setState(Object[] var0, int var1, boolean var2) {
        try {
            if (var1 != 0) {
                return;
            }

            ++resetCount;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (var0 != null ? strings[1] : strings[0]) + ',' + var1 + ',' + var2 + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        if (var1.length == 1) {
            var1[0] ^= 60;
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
                    var10003 = '!';
                    break;
                case 1:
                    var10003 = 'x';
                    break;
                case 2:
                    var10003 = '\r';
                    break;
                case 3:
                    var10003 = '9';
                    break;
                default:
                    var10003 = '<';
            }

            var10000[var10001] = (char) (var10002 ^ var10003);
        }

        return (new String(var2)).intern();
    }
}
