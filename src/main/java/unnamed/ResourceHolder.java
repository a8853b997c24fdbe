/*
 * Holds a handle array and closes it through ResourceCloser when the object is finalized, counting
 * each finalization. dispose separately calls Object.finalize, but only when its argument is true,
 * and counts those calls. Error messages come from a string table built at class load and report
 * whether arguments were null rather than their contents.
 */
package unnamed;

final class ResourceHolder {
    private Object[] handle;
    static int finalizedCount;
    static boolean initialized = false;
    static int[][] emptyRows = new int[][]{};
    static Object[] sharedState;
    static int releaseCount;
    /**
     * Built once at class load; its entries serve only as prefixes for error messages.
     */
    private static final String[] strings = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

    static {
        sharedState = ArrayPool.allocate(true, 3, 3, new Object[1]);
    }

    ResourceHolder(Object[] handle) {
        try {
            this.handle = handle;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (handle != null ? strings[4] : strings[2]) + ')');
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            // The counter rises only if close returns without throwing.
            ResourceCloser.close(false, this.handle);
            ++finalizedCount;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[0]);
        }
    }

    final void dispose(boolean arg) throws Throwable {
        try {
            // A false argument returns without counting.
            if (!arg) {
                return;
            }
            super.finalize();
            ++releaseCount;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[1] + arg + ')');
        }
    }

    /**
     * Only a one-character string has its character XORed; longer or empty input passes through
     * unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x12;
        }

        return chars;
    }

    /**
     * Works in place: each char is XORed with one of five fixed keys, chosen by position modulo 5,
     * and the result is interned.
     */
    private static String decodeString(char[] in) {
        char[] chars = in;
        int charCount = in.length;

        for(int i = 0; charCount > i; ++i) {
            switch(i % 5) {
            case 0:
                chars[i] = (char)(in[i] ^ 83);
                break;
            case 1:
                chars[i] = (char)(in[i] ^ '\r');
                break;
            case 2:
                chars[i] = (char)(in[i] ^ 76);
                break;
            case 3:
                chars[i] = (char)(in[i] ^ 'M');
                break;
            default:
                chars[i] = (char)(in[i] ^ 18);
            }
        }

        return new String(chars).intern();
    }
}
