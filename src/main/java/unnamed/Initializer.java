/*
 * Groups two static entry points, run and init, which take a flag or a state record.
 */
package unnamed;

final class Initializer {

    static final void run(boolean flag, byte guard) {
    }

    static final void init(Object[] state, int guard) {
    }
}
