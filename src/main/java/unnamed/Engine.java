/*
 * Holds one shared Stream, null until assigned.
 */
package unnamed;

final class Engine {
    static Stream stream;
}
