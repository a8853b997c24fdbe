/*
 * Holds one shared static int named mask.
 */
package unnamed;

final class MaskHolder {
    static int mask;
}
