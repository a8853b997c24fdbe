/*
 * getValue returns its argument unchanged; apply does nothing; two shared ints start at 0.
 */
package unnamed;

final class Defaults {
    static final int getValue(int value, int guard) {
        return value;
    }

    static int value;
    static int nextId;

    static final void apply(Object[] record, int guard, Object[] extras) {
    }
}
