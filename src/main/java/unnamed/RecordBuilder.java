/*
 * Static helpers that run handler chains, fill record arrays and test a phase value, each counting
 * its calls in its own static counter. Runtime failures are rethrown through ErrorWrap with the
 * arguments appended, with null references shown as a marker.
 */
package unnamed;

final class RecordBuilder {
    static int initCount = 0;
    static int commandCount = 0;
    static int flushCount = 0;
    static int chainCount = 0;

    static final void dispatchAll(byte category, Object[] extras, Object[] pipeline) {
        try {
            chainCount++;
            // Each level hands pipeline[0] to the handler and pipeline[1] to the defaults, both
            // with the same extras.
            Handler.handle((Object[]) pipeline[0], -10987, extras);
            Defaults.apply((Object[]) pipeline[1], 255, extras);
            // Nested calls pass -21, which again meets the -34 test, so each level follows its own
            // pipeline[7] with null extras. A first category below -34 handles only the given
            // pipeline.
            if (category >= -34) dispatchAll((byte) -21, (Object[]) pipeline[7], null);
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[4] + category + ',' + ((null != extras) ? strings[0] : strings[1]) + ',' + ((null != pipeline) ? strings[0] : strings[1]) + ')');
        }
    }

    static final Object[] fillRecord(String key, int slot, String type, Object[] entry,
                                     int side, int col, int row, String ptrMask, String sigMask, String typeMask) {
        try {
            initCount++;
            // Runs before any write, so if the check throws, the entry and the shared id counter
            // stay unchanged.
            Checker.check(entry, 14827);
            int[] header = (int[]) entry[0];
            // Takes the current shared id and advances it, so each call consumes one id.
            int id = Defaults.nextId++;
            entry[4] = sigMask;
            entry[2] = typeMask;
            ((int[]) entry[0])[2] = col;
            entry[3] = key;
            ((int[]) entry[0])[4] = side;
            ((int[]) entry[0])[3] = Config.current;
            entry[5] = type;
            header[1] = id;
            // This is written after slots 2 to 5 are set, so a slot in that range overwrites the
            // value just stored there.
            entry[slot] = ptrMask;
            ((int[]) entry[0])[0] = row;
            return entry;
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[2] + ((null != key) ? strings[0] : strings[1]) + ',' + slot + ',' + ((null != type) ? strings[0] : strings[1]) + ',' + ((null != entry) ? strings[0] : strings[1]) + ',' + side + ',' + col + ',' + row + ',' + ((null != ptrMask) ? strings[0] : strings[1]) + ',' + ((null != sigMask) ? strings[0] : strings[1]) + ',' + ((null != typeMask) ? strings[0] : strings[1]) + ')');
        }
    }

    static final void computeRatio(Object[] holder, byte phase, int magic, int aux) {
        try {
            commandCount++;
            // Phases from -11 to 111 make the divisor zero, and the modulo throws an
            // ArithmeticException that is wrapped below; phase -12 gives (50 + 12) / 62 = 1.
            int ratio = 40 % ((50 - phase) / 62);
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[3] + ((null != holder) ? strings[0] : strings[1]) + ',' + phase + ',' + magic + ',' + aux + ')');
        }
    }

    private static final String[] strings;

    // single-char strings get an extra XOR on their only char
    private static char[] encodeChars(String tag) {
        char[] data = tag.toCharArray();
        if (data.length == 1) data[0] ^= 0x62;
        return data;
    }

    // XOR each char with a key that repeats every five positions
    private static String decodeString(char[] bytes) {
        final char[] buf = bytes;
        for (int idx = 0; (bytes = (buf)).length > idx; ++idx) {
            bytes[idx] = (char) (buf[idx] ^ (char) (idx % 5 == 0 ? 33 :
                    idx % 5 == 1 ? 36 : idx % 5 == 2 ? 1 : idx % 5 == 3 ? 51 : 98));
        }
        return new String(bytes).intern();
    }

    static {
        strings = new String[]{
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars(""))};
    }
}
