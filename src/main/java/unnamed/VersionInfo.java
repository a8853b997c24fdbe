/*
 * Holds a single shared version number in one static int field.
 */
package unnamed;

final class VersionInfo {
    static int version;
}
