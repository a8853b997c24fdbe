/*
 * Two static helpers share static counters and tables. copyEntries copies src into dst through
 * EntryCopier and, unless mode is 57, replaces defaultTable with the array at dst[11][3].
 * lookupValue returns -1 for key 16711935 and otherwise delegates to ColorConverter. Any value
 * other than 32618 also clears lookupTable[3]. Both helpers rewrap any RuntimeException with their
 * arguments.
 */
package unnamed;

final class ClientStateHelper {
    private static final String[] encodedStrings = new String[]{ClientStateHelper.decodeString(ClientStateHelper.toXorChars("")), ClientStateHelper.decodeString(ClientStateHelper.toXorChars("")), ClientStateHelper.decodeString(ClientStateHelper.toXorChars("")), ClientStateHelper.decodeString(ClientStateHelper.toXorChars(""))};
    static Object[] lookupTable = ArrayFactory5.create(64, 116, -1, new Object[1]);
    static int updateCount = 0;
    static int lookupCount = 0;
    static Object[] defaultTable = TableFactory.create(new Object[0], 85);
    static NativeBase cacheHandler = null;


    static final void copyEntries(Object[] dst, Object[] src, byte mode) {
        try {
            EntryCopier.copy(src, dst, -104);
            ++updateCount;
            if (mode == 57) {
                return;
            }
            // dst[11] must be an Object[] of at least four entries holding an Object[] at index 3;
            // otherwise the cast or index failure is caught below and wrapped.
            defaultTable = (Object[])((Object[])dst[11])[3];
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[2] + (dst != null ? encodedStrings[1] : encodedStrings[3]) + ',' + (src != null ? encodedStrings[1] : encodedStrings[3]) + ',' + mode + ')');
        }
    }

    static final int lookupValue(int key, int value) {
        int n;
        try {
            ++lookupCount;
            if (key == 16711935) {
                return -1;
            }
            if (value != 32618) {
                lookupTable[3] = (Object)null;
            }
            // The offset makes value 32618, the one case that leaves lookupTable untouched, reach
            // ColorConverter as 90.
            n = ColorConverter.convert(key, value - 32528);
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[0] + key + ',' + value + ')');
        }
        return n;
    }

    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            int n = 0;
            data[n] = (char)(data[n] ^ 7);
        }
        return data;
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(char[] text) {
        int i = 0;
        int l = text.length;
        while (i < l) {
            int j;
            char[] cArray = text;
            int n = i;
            cArray[n] = (char)(cArray[n] ^ ((j = i++ % 5) != 0 ? (j != 1 ? (j != 2 ? (j != 3 ? 7 : 47) : 56) : 125) : 70));
            l = cArray.length;
        }
        return new String(text).intern();
    }
}
