/*
 * Holds a shared PlatformType created when the class loads.
 */
package unnamed;

final class OsKind {
    static PlatformType instance = new PlatformType();
}
