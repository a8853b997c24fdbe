/*
 * Gives the wall-clock time in milliseconds and holds one shared label string.
 */
package unnamed;

final class SystemClock {

    static final long now(byte guard) {
        return System.currentTimeMillis();
    }

    static String label;
}
