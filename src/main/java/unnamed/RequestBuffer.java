/*
 * Static checks and resets over packet and slot arrays, each counting its calls and rewrapping any
 * RuntimeException with its arguments. checkPacket measures packet[1] through ArithmeticHelper and
 * Defaults. It answers 3 when the packet is too small for the requested endFlags, else 1.
 * resetBuffer dispatches on array length, and initSlots replaces slot 5. An instance only holds
 * the buffer reference given to its constructor.
 */
package unnamed;

final class RequestBuffer
extends ModelBase {
    private static final String[] encodedStrings = new String[]{RequestBuffer.decodeString(RequestBuffer.toXorChars("")), RequestBuffer.decodeString(RequestBuffer.toXorChars("")), RequestBuffer.decodeString(RequestBuffer.toXorChars("")), RequestBuffer.decodeString(RequestBuffer.toXorChars("")), RequestBuffer.decodeString(RequestBuffer.toXorChars("")), RequestBuffer.decodeString(RequestBuffer.toXorChars(""))};
    static Object[] pendingArgs = null;
    Object[] buffer;
    static int[] slotIndex = new int[1];
    static int activeSlot = 1;
    static Object[] defaultBuffer = ArrayFactory5.create(72, 101, 6, new Object[1]);
    static float baseScale = 0.5f;
    /**
     * Static initialisers run in text order, so baseScale is already 0.5 here and this evaluates
     * to (1 - 0.5) / 2 = 0.25.
     */
    static float bufferScale = (-RequestBuffer.baseScale + 1.0f) / 2.0f;
    static int initCount = 0;
    static int checkCount = 0;
    static int validateCount = 0;
    static int resetCount = 0;


    static final int checkPacket(boolean compressed, Object[] packet, int endFlags) {
        Object[] packetData;
        int size;
        try {
            ++validateCount;
            packetData = (Object[])packet[1];
            size = Defaults.getValue(ArithmeticHelper.remaining(packetData, (byte)-108), -105);
            // Thresholds are cumulative: below 96 always fails, below 128 fails once endFlags
            // exceeds 1, below 192 once it exceeds 3. For example, endFlags 2 with size 100
            // returns 3, while endFlags 1 with size 100 returns 1.
            if (size < 96) {
                return 3;
            }
            // This runs after the 96 check but before the larger ones, so an uncompressed packet
            // can have its slots reset and still be rejected with 3.
            if (!compressed) {
                int mode = ((int[])defaultBuffer[1])[2];
                Object[] statePtr = (Object[])packet[1];
                RequestBuffer.initSlots(mode, statePtr);
            }
            if (endFlags > 1 && size < 128) {
                return 3;
            }
            if (endFlags > 3 && size < 192) {
                return 3;
            }
            return 1;
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[1] + compressed + ',' + (packet != null ? encodedStrings[2] : encodedStrings[0]) + ',' + endFlags + ')');
        }
    }

    static final void resetBuffer(Object[] data, boolean force) {
        try {
            // With force false nothing happens, not even the counter increment.
            if (!force) {
                return;
            }
            ++resetCount;
            // Length 6 and length 7 select the two holder types; null or any other length throws
            // IllegalStateException, which the catch below wraps.
            if (data != null && data.length == 6) {
                WindowHolder.clear(39, data);
            } else {
                if (data != null && data.length == 7) {
                    WideWindowHolder.clear((byte)41, data);
                    return;
                }
                throw new IllegalStateException();
            }
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[3] + (data != null ? encodedStrings[2] : encodedStrings[0]) + ',' + force + ')');
        }
    }

    static final void initSlots(int id2, Object[] slots) {
        try {
            // Slot 5 is replaced on every call, before the id check; only id 10530 also clears
            // slot 3.
            slots[5] = new Object[4][];
            ++initCount;
            if (id2 != 10530) {
                return;
            }
            slots[3] = null;
            return;
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[5] + id2 + ',' + (slots != null ? encodedStrings[2] : encodedStrings[0]) + ')');
        }
    }

    RequestBuffer(Object[] buffer) {
        try {
            this.buffer = buffer;
        }
        catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, encodedStrings[4] + (buffer != null ? encodedStrings[2] : encodedStrings[0]) + ')');
        }
    }

    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            int n = 0;
            data[n] = (char)(data[n] ^ 32);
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
            cArray[n] = (char)(cArray[n] ^ ((j = i++ % 5) != 0 ? (j != 1 ? (j != 2 ? (j != 3 ? 32 : 102) : 34) : 86) : 73));
            l = cArray.length;
        }
        return new String(text).intern();
    }
}
