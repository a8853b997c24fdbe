/*
 * Holds one shared string, null until assigned.
 */
package unnamed;

final class ConfigHolder {
    static String extra;
}
