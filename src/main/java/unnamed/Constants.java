package unnamed;

final class Constants {
    static Object[] table;
}
