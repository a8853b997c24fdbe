/*
 * Two static routines act on shared state. One marks entries in the shared flag table or hands a
 * frame to the sender. The other scans a byte array and records two indexes in an int header. Both
 * count their calls and rethrow runtime failures through ErrorWrap with their arguments appended.
 */
package unnamed;

final class FrameProcessor {
    static int frameCount = 0;
    static int updateCount = 0;

    static final void sendFrame(Object[] params, int instId, boolean enabled,
                                int maskA, int maskB, int maskC, int maskD, int opcode, int fmt) {
        // The single-pass setting is read once, before any checks, and steers both flag-marking
        // steps below.
        boolean flag = client.singlePass;
        try {
            if (!enabled) return;
            frameCount++;
            // When validation passes, the frame is sent with the resolved value of params[29], and
            // no flags are marked.
            if (Validator.validate(-13, params)) {
                Sender.send(opcode, Resolver.resolve((Object[]) params[29], -99), (byte) -120, fmt, false, -1, maskD, maskA, instId, maskC, maskB);
                return;
            }
            // A real instance id (not -1) marks just its own flag, and without single-pass the
            // call stops there.
            if (-1 != instId) {
                FlagTable.flags[instId] = true;
                if (!flag) return;
            }
            // Three-element params, or a single element equal to false, end the call before any
            // bulk marking.
            if (null != params) {
                if (params.length == 3) return;
                if (1 == params.length && params[0].equals(false)) return;
            }
            // mark the first 103 flags, or only the first one when the flag is set
            for (int idx = 0; idx < 103; ++idx) {
                FlagTable.flags[idx] = true;
                if (flag) break;
            }
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[3] + ((null != params) ? strings[2] : strings[1]) + ',' + instId + ',' + enabled + ',' + maskA + ',' + maskB + ',' + maskC + ',' + maskD + ',' + opcode + ',' + fmt + ')');
        }
    }

    static final void decodeHeader(int magic, Object[] params) {
        try {
            updateCount++;
            // params[1] is the int header, and its slot 4 holds the count of bytes to scan. A
            // count of zero means nothing is scanned, so both result slots become -1.
            if (((int[]) params[1])[4] == 0) {
                ((int[]) params[1])[1] = ((int[]) params[1])[5] = -1;
                return;
            }
            // Parameters with 17 elements and params[6] equal to 1 are left untouched.
            if (null == params || params.length != 17 || !params[6].equals(1)) {
                ((int[]) params[1])[1] = ((int[]) params[1])[5] = -1;
                int slot = 0;
                // Only magic -5217 runs the scan; other values leave both result slots at -1.
                if (magic == -5217) {
                    byte seed = ((byte[]) params[7])[0];
                    // seed tracks the running maximum byte and slot tracks its index. A 125 that
                    // is not above the maximum fills slot 1 if it is still unset. A new maximum
                    // that replaces a 125 records the old index there.
                    for (int idx = 1; ((int[]) params[1])[4] > idx; ++idx) {
                        if (((byte[]) params[7])[idx] <= seed) {
                            if (((int[]) params[1])[1] == -1 && ((byte[]) params[7])[idx] == 125)
                                ((int[]) params[1])[1] = idx;
                        } else {
                            if (seed == 125) ((int[]) params[1])[1] = slot;
                            seed = ((byte[]) params[7])[slot = idx];
                        }
                    }
                    ((int[]) params[1])[5] = slot;
                    if (((int[]) params[1])[5] != -1) ((byte[]) params[7])[((int[]) params[1])[5]] = 126;
                }
            }
        } catch (RuntimeException err) {
            throw ErrorWrap.wrap(err, strings[0] + magic + ',' + ((null != params) ? strings[2] : strings[1]) + ')');
        }
    }

    private static final String[] strings;

    // single-char strings get an extra XOR on their only char
    private static char[] encodeChars(String tag) {
        char[] data = tag.toCharArray();
        if (data.length == 1) data[0] ^= 0x72;
        return data;
    }

    // XOR each char with a key that repeats every five positions
    private static String decodeString(char[] bytes) {
        final char[] buf = bytes;
        for (int idx = 0; (bytes = (buf)).length > idx; ++idx) {
            bytes[idx] = (char) (buf[idx] ^ (char) (idx % 5 == 0 ? 14 :
                    idx % 5 == 1 ? 70 : idx % 5 == 2 ? 9 : idx % 5 == 3 ? 33 : 114));
        }
        return new String(bytes).intern();
    }

    static {
        strings = new String[]{
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars(""))};
    }
}
