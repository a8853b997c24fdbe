/*
 * Writes two ranges into the int array at target[1]: the inner start and length at indexes 1 and
 * 3, and the outer start and length at indexes 2 and 0. It counts each call that completes.
 */
package unnamed;

final class SpanFiller {
    static int counter;
    static int callCount;

    static final void setRange(byte guard, int outerEnd, int outerStart, Object[] target, int innerStart, int innerEnd) {
        try {
            ((int[]) target[1])[1] = innerStart;
            ((int[]) target[1])[3] = -innerStart + innerEnd;

            // Divides by zero for guard values from -32 to 76.
            int check = -76 / ((22 - guard) / 55);

            ((int[]) target[1])[2] = outerStart;

            // Trace outerStart 10, outerEnd 25: extent 15 goes to index 0, while an inner pair of
            // 4 and 9 stores 5 at index 3.
            int extent = -outerStart + outerEnd;

            ((int[]) target[1])[0] = extent;
            ++callCount;
        } catch (RuntimeException exception) {
            // When the guard check divides by zero, the ArithmeticException is wrapped here after
            // indexes 1 and 3 were written but before indexes 2 and 0, and callCount is left
            // unchanged.
            throw ErrorWrap.wrap(exception, new StringBuilder().append(messages[1]).append(guard).append(',').append(outerEnd).append(',').append(outerStart).append(',')
                    .append((target != null) ? messages[0] : messages[2]).append(',').append(innerStart).append(',').append(innerEnd).append(')').toString());
        }
    }

    private static char[] xorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 's';
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        char[] xored = chars;
        int count = chars.length;
        int i = 0;

        while (i < count) {
            xored[i] = (char) (xored[i] ^ (i % 5 == 0 ? '\022' : i % 5 == 1 ? 'B' : i % 5 == 2 ? 'F' : i % 5 == 3 ? '\036' : 's'));
            i++;
        }

        return new String(xored).intern();
    }

    private static final String[] messages = new String[] { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")) };
}
