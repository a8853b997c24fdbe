/*
 * Holds one shared scaled size in a static int field.
 */
package unnamed;

final class WidthHolder {
    static int scaledSize;
}
