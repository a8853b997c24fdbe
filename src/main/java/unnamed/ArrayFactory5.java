package unnamed;

final class ArrayFactory5 {

    static final Object[] create(int id, int kind, int value, Object[] record) {
        return record;
    }
}
