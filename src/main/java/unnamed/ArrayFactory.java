package unnamed;

final class ArrayFactory {
    static final Object[] create(int guard, Object[] table, int size) {
        return ArrayFactory3.create(guard, table, size);
    }
}
