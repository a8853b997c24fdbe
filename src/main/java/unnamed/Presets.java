package unnamed;

final class Presets {
    static Object[] envelope;
}
