/*
 * Shared static two-dimensional byte table of shade values, null until assigned.
 */
package unnamed;

final class ShadeTable {
    static byte[][] values;
}
