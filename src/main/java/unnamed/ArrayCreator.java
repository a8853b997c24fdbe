package unnamed;

final class ArrayCreator {

    static final Object[] create(int guard, Object[] list) {
        ModelBase sentinel = new Base();
        sentinel.next = sentinel;
        sentinel.prev = sentinel;
        list[1] = sentinel;
        return list;
    }
}
