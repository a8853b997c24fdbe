package unnamed;

/**
 * Every argument is ignored.
 */
final class CacheReset {
    // nothing that these files load is held for it to drop
    static final void reset(boolean flag, boolean force, byte guard) {
    }
}
