package unnamed;

final class Defaults {
    static final int getValue(int value, int guard) {
        return value;
    }
}
