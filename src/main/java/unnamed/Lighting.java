/*
 * Holds a shared int buffer, yBuffer, which starts empty until it is replaced.
 */
package unnamed;

final class Lighting {
    static int[] yBuffer = new int[0];
}
