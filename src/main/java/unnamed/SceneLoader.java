/*
 * Static scene and audio helpers that work through shared static fields. initScene allocates the
 * tile grid and can fill it, flushAudio plays and clears a pending channel, and updateEntities
 * steps every particle of an emitter against a stream at a given time. Each method counts its
 * calls, and any RuntimeException is rethrown through ErrorWrap with the arguments in the message.
 */
package unnamed;

final class SceneLoader {

    static int flushCount;
    static int resetCount;
    static int updateCount;
    static int initCount;
    /**
     * Built once at class load and used only as fragments of the wrap messages.
     */
    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static final void initScene(boolean populate, int sizeX, Stream stream, int sizeY) {
        try {
            // The grid is allocated first, so without populate every cell stays null; a negative
            // size throws, and the catch below wraps it.
            TileGrid.tiles = new Object[sizeX][sizeY][];
            ++initCount;
            Engine.stream = stream;
            if (populate) {
                // The envelope is rebuilt only when header is set; header must then hold at least
                // six entries, which are passed in a reordered sequence together with the constant
                // 125.
                if (null != ByteReader.header) {
                    Presets.envelope = EnvelopeBuilder.build(ByteReader.header[3], ByteReader.header[5], ByteReader.header[0], 125, ByteReader.header[1], ByteReader.header[2], ByteReader.header[4]);
                }

                SceneState.current = null;
                IconCache.icons = ArrayCreator.create(2, new Object[4]);
                if (TileGrid.tiles == null) {
                    return;
                }

                int x = 0;

                while (TileGrid.tiles.length > x) {
                    // Every cell gets the same IconCache.icons array reference, so a change made
                    // through one cell shows in all of them; with sizeX 0 nothing is filled.
                    for (int y = 0; y < TileGrid.tiles[x].length; ++y) {
                        TileGrid.tiles[x][y] = IconCache.icons;
                    }

                    ++x;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[2] + populate + ',' + sizeX + ',' + (stream != null ? strings[1] : strings[0]) + ',' + sizeY + ')');
        }
    }

    static final void flushAudio(int guard) {
        try {
            // Any nonzero guard returns before anything runs or is counted.
            if (guard != 0) {
                return;
            }

            Initializer.run(false, (byte) -104);
            ++flushCount;
            // Together the two tests mean channel > 0; once played, the channel is set to -1 so
            // the next flush does not play it again.
            if (ChannelState.channel >= 0 && ChannelState.channel != 0) {
                SoundPlayer.play((byte) -92, ChannelState.channel, false);
                ChannelState.channel = -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[5] + guard + ')');
        }
    }

    static final void updateEntities(byte guard, Stream stream, Object[] emitter, long time) {
        try {
            ++updateCount;
            // Throws ArithmeticException for guard -55 through 63, where (guard - 4) / 60 is zero.
            int check = -95 / ((guard - 4) / 60);
            // Particles come from the list at emitter[4] and are stepped in list order, each with
            // the same stream and time.
            Particle particle = (Particle)ListUtil.first(false, (Object[]) emitter[4]);

            while (particle != null) {
                particle.collideWithTerrain(stream, time);
                particle = (Particle)ListNext.next(0, (Object[]) emitter[4]);
            }

            if (emitter == null) {
                return;
            }
            if (emitter.length == 1 && emitter[0].equals(2)) {
                return;
            }
            if (emitter.length == 3) {
                return;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[4] + guard + ',' + (stream != null ? strings[1] : strings[0]) + ',' + (emitter != null ? strings[1] : strings[0]) + ',' + time + ')');
        }
    }

    static final void setState(Object[] data, int guard, boolean flag) {
        try {
            // Only a guard of 0 counts the call; data and flag appear only in the error message.
            if (guard != 0) {
                return;
            }

            ++resetCount;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (data != null ? strings[1] : strings[0]) + ',' + guard + ',' + flag + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        // A one-character string is XORed here and again by decodeString; longer strings are
        // returned unchanged.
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

        // Decodes in place and interns, so equal texts share one instance.
        return (new String(var2)).intern();
    }
}
