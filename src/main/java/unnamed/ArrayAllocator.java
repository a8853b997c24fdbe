package unnamed;

final class ArrayAllocator {
    static final Object[] allocate(int guard, Object[] list) {
        return ArrayCreator.create(guard, list);
    }
}
