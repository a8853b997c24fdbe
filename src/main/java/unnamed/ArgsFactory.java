package unnamed;

final class ArgsFactory {

    static final Object[] build(String first, Object[] record, String second, String third, int value, byte guard) {
        return record;
    }
}
