package unnamed;

final class ArrayFill {

    static final Object[] fill(Object[] record, int id, int value) {
        return record;
    }
}
