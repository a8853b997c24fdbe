package unnamed;

final class Settings {
    static int mode;
}
