/*
 * Provides a static reset that takes a state record and a flag.
 */
package unnamed;

final class Resetter {
    static final void reset(Object[] state, boolean flag) {
    }
}
