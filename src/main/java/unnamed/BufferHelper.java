package unnamed;

final class BufferHelper {

    static int loadCount;
    static int readCount;
    static int resetCount;
    static Object[] bufferArray;
    static Object[] cacheArray;

    static {
        cacheArray = ArrayPool.allocate(true, 2, 13, new Object[1]);
        bufferArray = PooledArrayFactory.create(6, 128, new Object[4]);
    }

    static final void resetFlags(Object[] var0, int var1) {
        try {
            ++resetCount;
            int v = 20 % ((-80 - var1) / 37);
            ((int[]) var0[1])[2] = ((int[]) var0[1])[1] = 1;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (var0 != null ? strings[1] : strings[2]) + ',' + var1 + ')');
        }
    }

    static final Object[] loadBuffer(int var0, Object[] var1, int var2) {
        try {
            ++loadCount;
            Object[] var3;
            synchronized (var1[0]) {
                var3 = (Object[]) CacheLookup.lookup(45056, (Object[]) var1[0], var2);
            }
            if (null != var3) {
                return var3;
            } else {
                byte[] var4;
                synchronized (var1[1]) {
                    var4 = BlockReader.read(var2, (Object[]) var1[1], 31, var0 ^ var0);
                }
                Object[] var5 = new Object[1];
                if (var5[0] == null) {
                    var5[0] = new int[4];
                }
                Object[] var6 = var5;
                ((int[]) var5[0])[0] = 2048;
                ((int[]) var5[0])[2] = 2048;
                ((int[]) var5[0])[1] = 0;
                ((int[]) var5[0])[3] = 0;
                Object[] var7 = var6;
                if (var4 != null) {
                    BufferWriter.write(var6, ArrayDecoder.decode(var4, new Object[3], var0 ^ -8767), 0);
                }
                synchronized (var1[0]) {
                    ArrayWriter.store(var7, var2, (Object[]) var1[0], (byte) 13);
                }
                return var7;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[4] + var0 + ',' + (var1 != null ? strings[1] : strings[2]) + ',' + var2 + ')');
        }
    }

    static final int readSlot(Object[] var0, byte var1) {
        try {
            ++readCount;
            int v = 49 % ((var1 - 34) / 61);
            return ((int[]) var0[11])[8];
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[0] + (var0 != null ? strings[1] : strings[2]) + ',' + var1 + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        char[] var1 = var0.toCharArray();
        if (var1.length == 1) {
            var1[0] ^= 79;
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
                    var10003 = 8;
                    break;
                case 1:
                    var10003 = 82;
                    break;
                case 2:
                    var10003 = 2;
                    break;
                case 3:
                    var10003 = 23;
                    break;
                default:
                    var10003 = 79;
            }
            var10000[var10001] = (char) (var10002 ^ var10003);
        }
        return (new String(var2)).intern();
    }

    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
