/*
 * Adds a second link pair and key beside ModelBase's own, so a node can sit in two lists at once.
 * It counts as linked while hashPrev is set.
 */
package unnamed;

class HashNode extends ModelBase {
    HashNode hashNext;
    HashNode hashPrev;
    long hashKey;

    final boolean isLinked(int guard) {
        return this.hashPrev != null;
    }

    final void unlinkHash(int guard) {
        if (this.hashPrev != null) {
            this.hashPrev.hashNext = this.hashNext;
            this.hashNext.hashPrev = this.hashPrev;
            // Clearing both links makes isLinked false, and a second unlinkHash then leaves the
            // node as it is.
            this.hashNext = null;
            this.hashPrev = null;
        }
    }
}
