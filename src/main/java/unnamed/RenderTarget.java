/*
 * Declares setVisible; NativeReleaser calls it with false on objects that are not Handlers.
 */
package unnamed;

interface RenderTarget {
    void setVisible(boolean visible);
}
