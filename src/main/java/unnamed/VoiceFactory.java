package unnamed;

final class VoiceFactory {

    // The decoder record: [0] its numbers in the order given, [1] and [2] its tables, [3] boolean[] {flag}.
    static final Object[] create(Object[] first, int a, Object[] decoder, int b, int c, int d, int e, int f, int g, int h, int i, int j,
            int k, boolean flag, int l, Object[] second, int m) {
        // flag sits between k and l in the parameters but not in the array, so l is [11] and m is
        // [12].
        decoder[0] = new int[] {a, b, c, d, e, f, g, h, i, j, k, l, m};
        decoder[1] = first;
        decoder[2] = second;
        decoder[3] = new boolean[] {flag};
        return decoder;
    }
}
