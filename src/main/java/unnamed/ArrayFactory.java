package unnamed;

final class ArrayFactory {

    static final Object[] create(int id, Object[] record, boolean shared) {
        return record;
    }
}
