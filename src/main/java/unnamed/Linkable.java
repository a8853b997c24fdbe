/*
 * Adds unlink to ModelBase, which takes the node out of its list through remove.
 */
package unnamed;

class Linkable extends ModelBase {

    final void unlink(boolean guard) {
        this.remove((byte) -45);
    }
}
