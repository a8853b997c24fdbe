package unnamed;

final class WideWindowHolder {
    static final void handle(byte guard, Object[] data) {
        WindowHolder.handle(guard, data);
    }
}
