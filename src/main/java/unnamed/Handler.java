/*
 * Declares the callback o(boolean); NativeReleaser calls it with false to release a native object.
 */
package unnamed;

interface Handler {
    void o(boolean flag);

    static void handle(Object[] record, int guard, Object[] extras) {
    }
}
