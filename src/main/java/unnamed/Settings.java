/*
 * Two shared static settings: an int mode and a long value.
 */
package unnamed;

final class Settings {
    static int mode;
    static long value;
}
