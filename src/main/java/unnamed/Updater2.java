/*
 * Provides an update over a data array that leaves everything unchanged.
 */
package unnamed;

final class Updater2 {

    static final void update(Object[] data, byte guard) {
    }
}
