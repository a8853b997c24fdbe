/*
 * Wraps an argument array and provides a static reader that totals chunked smart values from a
 * context array. Each read call bumps the shared evalCount, and any runtime failure is rethrown
 * through ErrorWrap with the inputs appended. The string table built at class load supplies the
 * message pieces.
 */
package unnamed;

final class ArgumentNode extends Base {
    Object[] args;
    static Object[] scratch = null;
    static Object[] templateArgs = ArrayFactory2.create(52, 94, 10, new Object[1]);
    static int evalCount = 0;


    /**
     * Stores the reference itself, so later changes to the caller's array show through args.
     */
    ArgumentNode(Object[] initArgs) {
        try {
            args = initArgs;
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[3] + ((null != initArgs) ? strings[2] : strings[1]) + ')');
        }
    }

    static final int countSteps(int request, Object[] context) {
        try {
            evalCount++;
            // Requests below 48 skip reading entirely and return the fixed value 18.
            if (request < 48) return 18;
            int accumulated = 0;
            if (context != null && (context.length == 6 || context.length == 1))
                Logger.log(9, 39, null);
            // values of 32767 mean another chunk follows
            int partial;
            // For example, reads of 32767, 32767 and then 5 give 32767 + 32767 + 5 = 65539.
            for (partial = ByteReader.readSmart(context, (byte) 61); partial == 32767; partial = ByteReader.readSmart(context, (byte) 94))
                accumulated += 32767;
            return accumulated + partial;
        } catch (RuntimeException err) {
            // Rethrows with the request and a marker for whether context was null.
            throw ErrorWrap.wrap(err, strings[0] + request + ',' + ((null != context) ? strings[2] : strings[1]) + ')');
        }
    }

    private static final String[] strings;

    // single-char strings get an extra XOR on their only char
    private static char[] encodeChars(String tag) {
        char[] data = tag.toCharArray();
        if (data.length == 1) data[0] ^= 0x4b;
        return data;
    }

    // XOR each char with a key that repeats every five positions
    private static String decodeString(char[] bytes) {
        final char[] buf = bytes;
        for (int idx = 0; (bytes = (buf)).length > idx; ++idx) {
            bytes[idx] = (char) (buf[idx] ^ (char) (idx % 5 == 0 ? 92 :
                    idx % 5 == 1 ? 7 : idx % 5 == 2 ? 64 : idx % 5 == 3 ? 11 : 75));
        }
        return new String(bytes).intern();
    }

    static {
        strings = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};
    }
}
