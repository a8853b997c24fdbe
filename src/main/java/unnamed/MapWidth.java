/*
 * Holds two shared static ints, width and max.
 */
package unnamed;

final class MapWidth {
    static int width;
    static int max;
}
