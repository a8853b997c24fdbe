package unnamed;

/**
 * Keeps one PlatformType instance, created when the class initializes.
 */
final class ArchKind {
    static PlatformType instance = new PlatformType();
}
