/*
 * Holds a shared PlatformType created when the class loads.
 */
package unnamed;

final class PlatformMarker {
    static PlatformType instance = new PlatformType();
}
