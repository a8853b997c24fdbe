package unnamed;

final class ArithmeticHelper {
    // the bytes of a buffer after its position
    static final int remaining(Object[] buffer, byte guard) {
        // A buffer keeps its position at [1] and its bytes at [2]. With 10 bytes and position 4,
        // this gives 6.
        return ((byte[]) buffer[2]).length - ((int[]) buffer[1])[0];
    }
}
