/*
 * Counts ticks in a shared static counter, adding one for each tick call.
 */
package unnamed;

final class Timer {
    static int ticks;

    static final void tick(int guard) {
        ticks++;
    }
}
