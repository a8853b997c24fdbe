package unnamed;

final class ListSize {

    // The number of nodes of a list.
    static final int size(int guard, Object[] list) {
        int size = 0;
        // Walks from the sentinel's next until it is back at the sentinel, so an empty list gives
        // 0.
        for (ModelBase node = ((ModelBase) list[1]).next; node != list[1]; node = node.next) {
            size++;
        }
        return size;
    }
}
