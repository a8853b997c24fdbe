/*
 * Allocates a state record's six-entry tables in the slots StateSetup leaves empty, and reads a
 * frame record's slot 16.
 */
package unnamed;

final class TableInitializer {

    static final void initialize(int guard, Object[] state) {
        state[2] = new int[6][23];
        state[3] = new byte[6][258];
        state[8] = new int[6];
        state[9] = new int[6][258];
        state[14] = new int[6][23];
    }

    static final Object[] init(byte guard, Object[] frame) {
        return (Object[]) frame[16];
    }
}
