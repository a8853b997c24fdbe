package unnamed;

/**
 * Shared static state; table is null until something assigns it.
 */
final class Config {
    // the client's options, each a record [0] int[] {its value}
    static Object[] table;
    static int current;
}
