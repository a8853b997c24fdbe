/*
 * copyPacket initialises dst through ArrayInitializer with bits + 17. It then copies the third int
 * of src[0] into the first long of dst[0] and bits into the first int of dst[1], and returns dst
 * itself. Each call bumps the static callCount, and any RuntimeException is rewrapped with a
 * message built from bits and from whether each array was null.
 */
package unnamed;

final class ChunkDataLoader {
    static int callCount = 0;
    static String[] strings = new String[100];
    static int[] indices = new int[]{0, 1, 2, 3, 4, 5, 6, 14};
    private static final String[] encodedStrings = new String[]{ChunkDataLoader.decodeString(ChunkDataLoader.toXorChars("")), ChunkDataLoader.decodeString(ChunkDataLoader.toXorChars("")), ChunkDataLoader.decodeString(ChunkDataLoader.toXorChars(""))};


    static final Object[] copyPacket(int bits, Object[] dst, Object[] src) {
        int[] src0;
        try {
            ++callCount;
            ArrayInitializer.init(bits + 17, dst);
            long[] dst0 = (long[])dst[0];
            src0 = (int[])src[0];
            dst0[0] = src0[2];
            int[] dst1 = (int[])dst[1];
            dst1[0] = bits;
            return dst;
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[0] + bits + ',' + (dst != null ? encodedStrings[1] : encodedStrings[2]) + ',' + (src != null ? encodedStrings[1] : encodedStrings[2]) + ')');
        }
    }

    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        // Only a one-character string gets this extra XOR before decodeString runs.
        if (data.length == 1) {
            int n = 0;
            data[n] = (char)(data[n] ^ 28);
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
            cArray[n] = (char)(cArray[n] ^ ((j = i++ % 5) != 0 ? (j != 1 ? (j != 2 ? (j != 3 ? 28 : 64) : 55) : 32) : 67));
            l = cArray.length;
        }
        return new String(text).intern();
    }
}
