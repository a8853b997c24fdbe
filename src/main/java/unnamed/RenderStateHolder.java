/*
 * Static render-state helpers with three shared Object[] holders built at class load. createState
 * wraps a state array in a StateHandle, and markDirty sets a flag in the state and may clear the
 * tertiary holder. Both count their calls and rethrow any RuntimeException wrapped by ErrorWrap
 * with the arguments in the message.
 */
package unnamed;

final class RenderStateHolder {
    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    static Object[] primary = StateArrays.create(35, 102, 4, new Object[1]);
    static int setCount;
    static int createCount;
    static Object[] secondary = ArrayPool.allocate(true, -1, 16, new Object[1]);
    static int loadCount;
    static Object[] tertiary = StateArrays.create(106, 111, 6, new Object[1]);

    static final StateHandle createState(boolean enabled, Object[] state) {
        try {
            // When enabled is true the method returns null without counting or creating a handle.
            if (enabled) {
                return null;
            }
            createCount++;
            return new StateHandle(state);
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[0] + enabled + ',' + (null != state ? strings[2] : strings[1]) + ')');
        }
    }

    static final void markDirty(byte mode, Object[] state) {
        try {
            ((boolean[]) state[0])[1] = true;
            setCount++;
            // A mode of -76 or below returns after setting the flag. For example, -80 keeps
            // tertiary, while 0 sets it to null.
            if (mode <= -76) {
                return;
            }
            tertiary = null;
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[3] + mode + ',' + (null != state ? strings[2] : strings[1]) + ')');
        }
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }
        return chars;
    }

    private static String decodeString(char[] buffer) {
        for (int i = 0, len = buffer.length; (len = len) > i; i++) {
            // Each character is XORed with a key picked by its index modulo 5; remainder 4 keeps
            // the default.
            int key = 4;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 38;
                    break;
            }
            buffer[i] ^= key;
        }
        return new String(buffer).intern();
    }
}
