/*
 * A ModelBase node that carries an Object[] record; PatchFactory passes it the patch itself.
 */
package unnamed;

final class PatchEntry extends ModelBase {
    Object[] notes;

    PatchEntry(Object[] notes) {
        this.notes = notes;
    }
}
