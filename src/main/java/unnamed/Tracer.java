/*
 * Static log method taking a value; calling it has no effect.
 */
package unnamed;

final class Tracer {

    static final void log(byte guard, Object value) {
    }
}
