/*
 * Static helpers over Object[] records. loadBuffer returns a per-id record: it first looks in a
 * cache held in store[0], and on a miss it builds the record from bytes read through store[1].
 * resetFlags writes fixed int slots in a state array, and readSlot reads one. Each helper bumps
 * its own call counter and rethrows any RuntimeException through ErrorWrap, with a message listing
 * its arguments. In that message an object argument shows only as one of two strings, for present
 * or absent.
 */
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

    static final void resetFlags(Object[] state, int guard) {
        try {
            ++resetCount;
            // Throws ArithmeticException when (-80 - guard) / 37 is zero, which is guard -116
            // through -44, and the catch below wraps it. For other guards, slots 1 and 2 of the
            // int[] at state[1] both become 1.
            int check = 20 % ((-80 - guard) / 37);
            ((int[]) state[1])[2] = ((int[]) state[1])[1] = 1;
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[3] + (state != null ? strings[1] : strings[2]) + ',' + guard + ')');
        }
    }

    static final Object[] loadBuffer(int guard, Object[] store, int id) {
        try {
            ++loadCount;
            Object[] cached;
            // The lock on store[0] is released before the read, so two callers missing the same id
            // can each read, build and store their own record.
            synchronized (store[0]) {
                cached = CacheLookup.lookup(45056, (Object[]) store[0], id);
            }
            if (cached != null) {
                return cached;
            } else {
                byte[] data;
                // Raw bytes for id are read under the lock on store[1]; a null result still yields
                // a record holding the default values set below.
                synchronized (store[1]) {
                    data = BlockReader.read(id, (Object[]) store[1], 31, 0);
                }
                // A miss builds a fresh record whose int[4] starts as slots 0 and 2 at 2048 and
                // slots 1 and 3 at 0, before any decoding.
                Object[] record = new Object[1];
                if (record[0] == null) {
                    record[0] = new int[4];
                }
                ((int[]) record[0])[0] = 2048;
                ((int[]) record[0])[2] = 2048;
                ((int[]) record[0])[1] = 0;
                ((int[]) record[0])[3] = 0;
                // Decoding runs only when bytes were found; the guard is passed on XORed with
                // -8767.
                if (data != null) {
                    BufferWriter.read(record, ArrayDecoder.wrap(data, new Object[3], guard ^ -8767), 0);
                }
                synchronized (store[0]) {
                    // The record is stored under id even when no bytes were read.
                    ArrayWriter.store(record, id, (Object[]) store[0], (byte) 13);
                }
                return record;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[4] + guard + ',' + (store != null ? strings[1] : strings[2]) + ',' + id + ')');
        }
    }

    static final int readSlot(Object[] state, byte guard) {
        try {
            ++readCount;
            // Throws ArithmeticException for guard 8 through 94, where (guard - 34) / 61 is zero;
            // any other guard returns slot 8 of the int[] at state[11].
            int check = 49 % ((guard - 34) / 61);
            return ((int[]) state[11])[8];
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[0] + (state != null ? strings[1] : strings[2]) + ',' + guard + ')');
        }
    }

    private static char[] decodeChars(String var0) {
        // A one-character string has its character XORed here and again by decodeString; longer
        // strings pass through unchanged.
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
        // The given array is decoded in place, and the result is interned so equal texts share one
        // instance.
        return (new String(var2)).intern();
    }

    /**
     * Built once at class load and used only as fragments of the wrap messages in the catch
     * blocks.
     */
    private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
}
