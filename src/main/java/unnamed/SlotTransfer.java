/*
 * Static transfer method taking a source record and two indices; calling it has no effect.
 */
package unnamed;

final class SlotTransfer {
    static final void transfer(byte guard, Object[] source, int from, int to) {
    }
}
