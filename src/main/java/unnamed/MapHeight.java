/*
 * Holds two shared static ints, height and max.
 */
package unnamed;

final class MapHeight {
    static int height;
    static int max;
}
