/*
 * Holds the shared current PlatformType, which is null until assigned.
 */
package unnamed;

final class PlatformType {
    static PlatformType current;
}
