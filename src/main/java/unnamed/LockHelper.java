/*
 * Holds three static helpers that act on descriptor arrays passed as Object[]: one signals
 * monitors stored in an argument array, one copies a slot between descriptors, and one resets a
 * table row. Each helper bumps its own static counter on entry. Any RuntimeException is rethrown
 * through ErrorWrap.wrap with a message built from the arguments, in which each array appears only
 * as one of two marker strings for null or non-null.
 */
package unnamed;

final class LockHelper {

    /**
     * Counts calls to releaseLocks, including calls that return before signalling the second
     * monitor.
     */
    static int releaseCount;
    static int transferCount;
    static int clearCount;
    static Object[] scratchArray;
    static int readyCount;
    /**
     * Message fragments for the error wrappers, built once at class load by passing each literal
     * through xorChars and then decodeString.
     */
    private static final String[] strings = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")) };

    /**
     * Always signals the array in args[3] while holding its monitor. It signals args[0] only when
     * mod is below -106: for example, mod -107 signals both arrays, while mod -106 releases the
     * first monitor and returns.
     */
    static final void releaseLocks(Object[] args, byte mod) {
        try {
            releaseCount++;
            // args[3] and args[0] must be Object[] arrays, since MonitorHelper.signal receives
            // them cast to that type.
            synchronized (args[3]) {
                MonitorHelper.signal(1, ((Object[]) args[3]));
            }
            synchronized (args[0]) {
                if (mod >= -106)
                    return;
                MonitorHelper.signal(1, ((Object[]) args[0]));
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e,
                    strings[3] + ((null != args) ? strings[2] : strings[0]) + ',' +
                            mod + ')');
        }
    }

    /**
     * The first int from the int[] at destDescriptor[fromOaIndex] and the int[] at
     * destDescriptor[1] are passed to SlotTransfer together with the whole source descriptor.
     */
    static final void transferSlot(Object[] sourceDescriptor, int fromOaIndex, Object[] destDescriptor) {
        try {
            transferCount++;
            SlotTransfer.transfer((byte) -45, sourceDescriptor,
                    ((int[]) destDescriptor[fromOaIndex])[1],
                    ((int[]) destDescriptor[1])[0]);
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e,
                    strings[4] + ((null != sourceDescriptor) ? strings[2] : strings[0]) + ',' +
                            fromOaIndex + ',' + ((null != destDescriptor) ? strings[2] : strings[0]) + ')');
        }
    }

    /**
     * Any non-zero scatter returns at once, without counting the call. Otherwise the int[] at
     * hashTable[6] records a capacity per index. Only when the stored value differs from
     * newCapacity is it overwritten and all 128 entries of row index in hashTable[16] set to null;
     * a repeated call with the same capacity clears nothing.
     */
    static final void clearEntry(int newCapacity, int scatter, Object[] hashTable, int index) {
        try {
            if (scatter != 0)
                return;
            clearCount++;
            if (((int[]) hashTable[6])[index] != newCapacity) {
                ((int[]) hashTable[6])[index] = newCapacity;
                if (hashTable != null && hashTable.length == 9
                        && hashTable[1].equals(false))
                    ArrayReset.reset(new Object[13][], (byte) 83);
                for (int slot = 0; 128 > slot; slot++)
                    ((Object[][][]) hashTable[16])[index][slot] = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[1] + newCapacity + ',' + scatter +
                    ',' + ((null != hashTable) ? strings[2] : strings[0]) + ','
                    + index + ')');
        }
    }

    /**
     * Only a one-character string is changed here, XORed with 0x57; longer strings pass through
     * unchanged into decodeString.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x57;
        return chars;
    }

    /**
     * XORs each char with one of five keys chosen by its position modulo 5, so chars 0 and 5 share
     * a key. The result is interned, so equal fragments share one String instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char c = chars[i];
            chars[i] = (char) (c ^ ((i % 5 == 0) ? 66 : (i % 5 == 1) ? 93 : (i % 5 == 2) ? 60 : (i % 5 == 3) ? 56 : 87));
        }
        return new String(chars).intern();
    }
}
