/*
 * Holds one shared static int named shift and has no code.
 */
package unnamed;

final class FixedPoint {
    static int shift;
}
