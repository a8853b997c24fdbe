/*
 * Static reset method for a state record; calling it has no effect.
 */
package unnamed;

final class StateResetter {
    static final void reset(Object[] state, int guard) {
    }
}
