/*
 * Shared static int array, null until assigned.
 */
package unnamed;

final class SinTable {
    static int[] table;
}
