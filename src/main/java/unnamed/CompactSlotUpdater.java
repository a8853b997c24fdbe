package unnamed;

/**
 * A new target replaces any earlier one at the same bit.
 */
final class CompactSlotUpdater {

    // A framebuffer of six slots keeps the target of each bit at [5].
    static final void update(int guard, FlushTask task, Object[] framebuffer, int bit) {
        ((Object[]) framebuffer[5])[bit] = task;
    }
}
