/*
 * Returns the int at index 3 of the int[] held in slot 0 of a texture record.
 */
package unnamed;

final class HandleLookup {

    // The texture's name.
    static final int handleOf(byte guard, Object[] texture) {
        return ((int[]) texture[0])[3];
    }
}
