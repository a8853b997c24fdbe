/*
 * Fills a patch record with a PatchEntry pointing back at it in slot 0 and the note bytes in slot
 * 1.
 */
package unnamed;

final class PatchFactory {

    static final Object[] create(Object[] patch, boolean guard, byte[] notes) {
        patch[0] = new PatchEntry(patch);
        patch[1] = notes;
        return patch;
    }
}
