/*
 * Two static slots: an Object[] table, null until set, and an int mode, 0 until set.
 */
package unnamed;

final class Constants {
    static Object[] table;
    static int resetMode;
}
