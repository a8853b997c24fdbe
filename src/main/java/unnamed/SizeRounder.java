package unnamed;

final class SizeRounder {

    // The least power of two not below value.
    static final int round(int value, int guard) {
        // For example, 100 gives 128 and 64 stays 64; 1 or less gives 1.
        int size = 1;
        while (size < value) {
            size <<= 1;
        }
        return size;
    }
}
