/*
 * Holds a shared two-level Object array of entries.
 */
package unnamed;

final class ModelStore {
    static Object[][] entries;
}
