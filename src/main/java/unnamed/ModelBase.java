package unnamed;

class ModelBase {
    ModelBase next;
    ModelBase prev;
    long key;

    final void remove(byte guard) {
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }
    }
}
