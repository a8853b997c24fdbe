/*
 * Allocates a state record's fixed-size working arrays into slots 1, 4 to 6, 10 to 13 and 15 to
 * 17; TableInitializer fills slots 2, 3, 8, 9 and 14.
 */
package unnamed;

final class StateSetup {

    // the global effectors in SourceTable
    static int linkedCount;

    /**
     * Each call replaces these arrays, so anything they held before is dropped.
     */
    static final void setup(Object[] state, boolean guard) {
        state[1] = new int[16];
        state[4] = new byte[256];
        state[5] = new int[257];
        state[6] = new byte[18002];
        state[10] = new byte[1];
        state[11] = new int[15];
        state[12] = new boolean[16];
        state[13] = new byte[4096];
        state[15] = new byte[18002];
        state[16] = new boolean[256];
        state[17] = new int[256];
    }
}
