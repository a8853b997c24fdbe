/*
 * Returns the second int of the int[] in slot 0 of a light record.
 */
package unnamed;

final class PositionY {

    static final int get(Object[] light, int guard) {
        return ((int[]) light[0])[1];
    }
}
