/*
 * Builds and caches an index over the string keys held in an entries array. The first call creates
 * an identity index sized from the header count and copies the matching keys. It passes both to
 * Sorter.sort and stores the index in entries[5]. Later calls return that stored array as is.
 */
package unnamed;

final class IndexMapper {
    static boolean ready = false;
    static int accessCount = 0;
    static Object[] sharedTable = ArgsFactory.build("", new Object[1], "", "", 7, (byte) -96);

    static final int[] buildIndex(Object[] entries, byte level) {
        try {
            // Levels from -106 to 12 make the divisor zero, so the call fails with an
            // ArithmeticException that is wrapped below; level 13 gives (13 + 47) / 60 = 1.
            int zero = 11 / ((level - -47) / 60);
            accessCount++;
            if (entries[5] == null) {
                if (null != entries) {
                    // These array shapes return null and leave entries[5] unset, so each later
                    // call checks them again.
                    if (entries.length == 2) return null;
                    if (entries.length == 4 && entries[1].equals(3)) return null;
                    if (entries.length == 5) return null;
                }
                entries[5] = new int[((int[]) entries[1])[4]];
                String[] keys = new String[((int[]) entries[1])[4]];
                // Slot i starts as i, so the index array and the keys begin in the same order.
                for (int idx = 0; ((int[]) entries[1])[4] > idx; idx++) {
                    keys[idx] = ((String[]) entries[11])[idx];
                    ((int[]) entries[5])[idx] = idx;
                }
                Sorter.sort(keys, (int[]) entries[5], -11898);
            }
            return (int[]) entries[5];
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[2] + ((null != entries) ? strings[1] : strings[0]) + ',' + level + ')');
        }
    }

    private static final String[] strings;

    // single-char strings get an extra XOR on their only char
    private static char[] encodeChars(String tag) {
        char[] data = tag.toCharArray();
        if (data.length == 1) data[0] ^= 0x79;
        return data;
    }

    // XOR each char with a key that repeats every five positions
    private static String decodeString(char[] bytes) {
        final char[] buf = bytes;
        for (int idx = 0; (bytes = (buf)).length > idx; ++idx) {
            bytes[idx] = (char) (buf[idx] ^ (char) (idx % 5 == 0 ? 1 :
                    idx % 5 == 1 ? 52 : idx % 5 == 2 ? 33 : idx % 5 == 3 ? 107 : 121));
        }
        return new String(bytes).intern();
    }

    static {
        strings = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};
    }
}
