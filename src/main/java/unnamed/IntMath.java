package unnamed;

final class IntMath {

    // The smallest power of two not below value.
    static final int nextPowerOfTwo(int value, int guard) {
        // 5 gives 8 and 8 stays 8. Zero and negatives give 1, and values above 2^30 wrap to a
        // negative result.
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }
}
