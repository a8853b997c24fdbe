package unnamed;

final class ArrayPool {

    // a pool record: [0] its size slots
    static final Object[] allocate(boolean guard, int size, int unused, Object[] pool) {
        pool[0] = new Object[size];
        return pool;
    }
}
