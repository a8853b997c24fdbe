/*
 * finish has an empty body, so calling it changes nothing.
 */
package unnamed;

final class ArrayFinisher {
    static final void finish(Object[] state, int guard) {
    }
}
