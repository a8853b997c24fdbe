/*
 * Holds one shared static int mask, zero until it is assigned.
 */
package unnamed;

final class ScaleHolder {
    static int mask;
}
