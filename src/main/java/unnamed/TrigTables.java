/*
 * Sine and cosine tables over a full turn of 16384 steps, scaled by 16384 and truncated, so
 * sine[4096] = 16384.
 */
package unnamed;

final class TrigTables {
    static final int[] sine = new int[16384];
    static final int[] cosine = new int[16384];

    static {
        for (int i = 0; i < 16384; i++) {
            sine[i] = (int) (16384.0 * Math.sin(i * Math.PI / 8192.0));
            cosine[i] = (int) (16384.0 * Math.cos(i * Math.PI / 8192.0));
        }
    }
}
