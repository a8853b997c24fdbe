/*
 * Shared static table of sprite records, null until assigned.
 */
package unnamed;

final class Sprites {
    static Object[] table;
}
