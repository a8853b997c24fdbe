package unnamed;

final class ThreadState extends Base {
    Object[] value;

    ThreadState(Object[] value) {
        this.value = value;
    }
}
