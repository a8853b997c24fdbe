package unnamed;

final class SizeLimiter {

    // The greatest power of two not above value.
    static final int limit(int value, byte guard) {
        // For example, 100 gives 64, 0 gives 0, and a negative gives Integer.MIN_VALUE.
        return Integer.highestOneBit(value);
    }
}
