/*
 * Scales rate by state[0][1] / state[0][0] in long arithmetic and truncates; for example, 100 at
 * 3/2 gives 150.
 */
package unnamed;

final class PositionRemapper {

    static final int remap(int rate, int guard, Object[] state) {
        return (int) ((long) rate * ((int[]) state[0])[1] / ((int[]) state[0])[0]);
    }
}
