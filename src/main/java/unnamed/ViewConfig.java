/*
 * Holds a shared radius; light loading subtracts it when sizing span tables.
 */
package unnamed;

final class ViewConfig {
    static int radius;
}
