/*
 * Holds one shared BigInteger, null until assigned.
 */
package unnamed;

import java.math.BigInteger;

final class Tables {
    static BigInteger current;
}
