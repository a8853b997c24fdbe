/*
 * Scales an index by the state's ratio through PositionRemapper; for example, a ratio of 2/1 turns
 * 5 into 10.
 */
package unnamed;

final class IndexRemapper {

    static final int remap(Object[] state, int guard, int index) {
        return PositionRemapper.remap(index, 4, state);
    }
}
