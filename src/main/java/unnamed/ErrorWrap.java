/*
 * Wraps a throwable in a RuntimeException whose message is where.
 */
package unnamed;

final class ErrorWrap {

    static final RuntimeException wrap(Throwable cause, String where) {
        return new RuntimeException(where, cause);
    }
}
