package unnamed;

final class PooledArrayFactory {
    // a pool of size records
    static final Object[] create(int guard, int size, Object[] pool) {
        pool[0] = new Object[size];
        // Keeps a one-element counter, starting at zero, beside the slots.
        pool[1] = new int[1];
        return pool;
    }
}
