package unnamed;

final class NativeReleaser {

    // Frees the native object of a finalized Java one.
    static final void release(int kind, Object object) {
        // Anything that isn't a Handler must be a RenderTarget, or the cast throws.
        if (object instanceof Handler) {
            ((Handler) object).o(false);
        } else {
            ((RenderTarget) object).setVisible(false);
        }
    }
}
