/*
 * Builds one status string from the current platform type, ConfigHolder.extra, the text in
 * ContextHolder.values[2], VersionInfo.version and SystemClock.label. The fragments between these
 * values come from a table of strings built at class load. A RuntimeException is rethrown through
 * ErrorWrap.wrap with the mode value in its message.
 */
package unnamed;

final class StateReporter {
    
    /**
     * Incremented on each call to describeState, before any step that can throw.
     */
    static int callCount;
    /**
     * Set to -83 by any call with mode 30 or less, and not changed on other calls.
     */
    static int lastLevel;
    
    private static final String[] strings = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")) };
    
    /**
     * The platform check compares PlatformType.current with four instances in a fixed order and
     * keeps strings[0] when none match. The extra suffix is added only when ConfigHolder.extra is
     * non-null. mode affects only lastLevel and the error message, not the returned text.
     */
    static final String describeState(int mode) {
        try {
            callCount++;
            String osTag = strings[0];
            if (PlatformIds.instance == PlatformType.current)
                osTag = strings[7];
            else if (PlatformType.current == OsKind.instance)
                osTag = strings[3];
            else if (PlatformType.current == ArchKind.instance)
                osTag = strings[5];
            else if (PlatformMarker.instance == PlatformType.current)
                osTag = strings[4];
            String modeSuffix = "";
            if (mode <= 30)
                lastLevel = -83;
            if (null != ConfigHolder.extra)
                modeSuffix = strings[6] + ConfigHolder.extra;
            // ContextHolder.values[2] must be a String, or the cast throws and the error is
            // wrapped with the mode value.
            String ctxInfo =
                new StringBuilder().append((String) ContextHolder.values[2]).append(strings[2]).toString();
            return
                new StringBuilder().append(strings[10]).append(osTag).append("").append(ctxInfo).
                append(strings[9]).append(VersionInfo.version).append(strings[1]).
                append(SystemClock.label).append(modeSuffix).append("").toString();
        } catch (RuntimeException e) {
            throw ErrorWrap.wrap(e, strings[8] + mode + ')');
        }
    }
    
    /**
     * Only a one-character string is changed here, XORed with 0x48; longer strings pass through
     * unchanged into decodeString.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x48;
        return chars;
    }
    
    /**
     * XORs each char with one of five keys chosen by its position modulo 5. The result is
     * interned, so equal fragments share one instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char c = chars[i];
            chars[i] = (char) (c ^ ((i % 5 == 0) ? 62
                    : (i % 5 == 1) ? 66
                            : (i % 5 == 2) ? 80
                                    : (i % 5 == 3) ? 8
                                            : 72));
        }
        return new String(chars).intern();
    }
	
}
