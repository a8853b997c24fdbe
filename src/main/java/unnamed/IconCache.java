/*
 * Holds a shared Object[] of icons in one static field.
 */
package unnamed;

final class IconCache {
    static Object[] icons;
}
