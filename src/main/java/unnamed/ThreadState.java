package unnamed;

final class ThreadState extends Base {
    Object[] value;

    // the object definitions' loader whose variables morphs follow when ArrayFactory3.mode is 1
    static Object[] primary;

    ThreadState(Object[] value) {
        // Holds the record it is given, not a copy.
        this.value = value;
    }
}
