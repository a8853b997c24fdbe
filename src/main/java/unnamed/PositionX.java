/*
 * Returns the first int of the int[] in slot 0 of a light record.
 */
package unnamed;

final class PositionX {

    static final int get(Object[] light, byte guard) {
        return ((int[]) light[0])[0];
    }
}
