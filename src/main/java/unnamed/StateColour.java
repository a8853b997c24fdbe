/*
 * Reads the colour, element 4 of a light record's int array.
 */
package unnamed;

final class StateColour {

    static final int colourOf(byte guard, Object[] light) {
        return ((int[]) light[0])[4];
    }
}
