/*
 * Holds a shared PlatformType created when the class loads.
 */
package unnamed;

final class PlatformIds {
    static PlatformType instance = new PlatformType();
}
