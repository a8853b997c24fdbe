/*
 * Holds one shared font object in a static field and has no code.
 */
package unnamed;

final class Fonts {
    static Object font;
}
