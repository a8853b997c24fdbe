/*
 * Tests for a positive power of two: 8 passes, 6 and 0 fail.
 */
package unnamed;

final class BitCheck {

    static final boolean test(int guard, int value) {
        return value > 0 && (value & value - 1) == 0;
    }
}
