package unnamed;

// The device's frame state: nothing to do until a device holds it.
final class FrameUpdate {

    /**
     * The body is empty, so any device, null included, is accepted.
     */
    static final void apply(int guard, Object[] device) {
    }
}
