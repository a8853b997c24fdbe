/*
 * Holds one shared int array, null until assigned.
 */
package unnamed;

final class BlockBuffers {
    static int[] block;
}
