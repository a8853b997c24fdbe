/*
 * Multiplies base by itself exponent times; 3 and 4 give 81, an exponent of zero or less gives 1,
 * and overflow wraps.
 */
package unnamed;

final class MathUtil {

    static final int power(int guard, int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; i++) {
            result *= base;
        }
        return result;
    }
}
