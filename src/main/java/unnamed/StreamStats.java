/*
 * Tracks a running byte total and the highest value that total has reached.
 */
package unnamed;

final class StreamStats {
    private int current;
    private int peak;

    final void add(int bytes) {
        current += bytes;
        // Peak never falls, so a negative add lowers current but leaves peak as it was.
        peak = Math.max(peak, current);
    }

    final int current() {
        return current;
    }

    final int peak() {
        return peak;
    }
}
