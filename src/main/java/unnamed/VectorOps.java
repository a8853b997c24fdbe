/*
 * Static helpers that negate a three-component float vector in place and tear down a buffer, each
 * counting its calls and wrapping any RuntimeException through ErrorWrap with its arguments.
 */
package unnamed;

final class VectorOps {

    static int negateCount;
    static int[] indexArray;
    static int resetCount;

    static final void negateVector(int guard, Object[] vector) {
        // Each component of the float[] in vector[0] is negated independently, so the order of the
        // three assignments does not matter; with guard 18628 the vector is negated exactly once.
        try {
            ((float[]) vector[0])[2] = -((float[]) vector[0])[2];
            ((float[]) vector[0])[0] = -((float[]) vector[0])[0];
            ++negateCount;
            ((float[]) vector[0])[1] = -((float[]) vector[0])[1];
            if (guard != 18628) {
                negateVector(63, (Object[]) vector[0]);
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + guard + ',' + (vector != null ? strings[2] : strings[1]) + ')');
        }
    }

    static final void reset(byte guard, Object[] buffer) throws Throwable {
        try {
            // The resource at buffer[3] is disposed before the buffer is flushed.
            ++resetCount;
            ((ResourceHolder) buffer[3]).dispose(true);
            BufferFlusher.flush((byte) -91, buffer);
            // Guards above -45 also clear the shared indexArray; -45 and below keep it.
            if (guard > -45) {
                indexArray = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[0] + guard + ',' + (buffer != null ? strings[2] : strings[1]) + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        if (var1.length == 1) {
            // A one-character string is XORed here and again by decodeString; longer strings are
            // returned unchanged.
            var1[0] ^= 114;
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
                    var10003 = 90;
                    break;
                case 1:
                    var10003 = 123;
                    break;
                case 2:
                    var10003 = 89;
                    break;
                case 3:
                    var10003 = 82;
                    break;
                default:
                    var10003 = 114;
            }
            var10000[var10001] = (char) (var10002 ^ var10003);
        }
        // Decodes in place and interns, so equal texts share one instance.
        return (new String(var2)).intern();
    }

    /**
     * Built once at class load and used only as fragments of the wrap messages.
     */
    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
