/*
 * Provides a static log that takes two ints and a record.
 */
package unnamed;

final class Logger {
    static final void log(int first, int second, Object[] record) {
    }
}
