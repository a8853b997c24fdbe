/*
 * Two static values: an int, 0 until set, and a BigInteger, null until set.
 */
package unnamed;

import java.math.BigInteger;

final class Constants3 {
    static int primary;
    static BigInteger secondary;
}
