package unnamed;

class ModelBase {
    ModelBase next;
    ModelBase prev;
    long key;

    final void remove(byte guard) {
        // Only a linked node has a prev, so an unlinked node is left alone.
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            // Cleared so that a later remove is a no-op.
            this.next = null;
            this.prev = null;
        }
    }

    // Stand-in for the seal of a block with the maker's key (exponent, modulus), which can't be had: the block stays as it is.
    static final void write(java.math.BigInteger exponent, Object[] buffer, java.math.BigInteger modulus, byte guard) {
    }
}
