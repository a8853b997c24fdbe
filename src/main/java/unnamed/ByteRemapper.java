/*
 * Resamples signed 8-bit samples from rate state[0][0] to state[0][1] by linear interpolation;
 * equal rates return the input array itself.
 */
package unnamed;

final class ByteRemapper {

    static final byte[] remap(byte guard, Object[] state, byte[] data) {
        int from = ((int[]) state[0])[0];
        int to = ((int[]) state[0])[1];
        if (from == to)
            return data;
        byte[] out = new byte[(int) ((long) data.length * to / from)];
        for (int i = 0; i < out.length; i++) {
            long at = (long) i * from;
            // From 2 to 4: output 1 sits at source 0 with weight 2 of 4, the mean of samples 0 and
            // 1.
            int index = (int) (at / to);
            int weight = (int) (at % to);
            // Past the last sample, it is blended with itself.
            int next = index + 1 < data.length ? data[index + 1] : data[index];
            out[i] = (byte) ((data[index] * (to - weight) + next * weight) / to);
        }
        return out;
    }
}
