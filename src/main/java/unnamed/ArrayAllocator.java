package unnamed;

final class ArrayAllocator {

    // A byte buffer of size bytes.
    static final Object[] allocate(int size) {
        // The position starts at 0, because a new int[1] holds 0.
        return ArrayDecoder.wrap(new byte[size], new Object[3], 1);
    }

    /**
     * The list's [1] becomes an empty, self-linked sentinel.
     */
    static final Object[] allocate(int guard, Object[] list) {
        return ArrayCreator.create(guard, list);
    }
}
