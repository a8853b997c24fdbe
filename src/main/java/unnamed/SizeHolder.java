/*
 * Shared static size that SampleReader uses as the length of each new row.
 */
package unnamed;

final class SizeHolder {
    static int size;
}
