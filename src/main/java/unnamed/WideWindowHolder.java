/*
 * Clears a data array by passing it on to WindowHolder.clear, guard included.
 */
package unnamed;

final class WideWindowHolder {
    static final void clear(byte guard, Object[] data) {
        WindowHolder.clear(guard, data);
    }
}
