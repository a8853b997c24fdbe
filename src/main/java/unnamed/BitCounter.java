/*
 * Counts the bits value needs: 5 gives 3, 0 gives 0, negatives 32.
 */
package unnamed;

final class BitCounter {

    static final int count(int guard, int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }
}
