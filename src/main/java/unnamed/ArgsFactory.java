/*
 * The first build hands back the given record untouched; the second has no effect.
 */
package unnamed;

final class ArgsFactory {

    static final Object[] build(String first, Object[] record, String second, String third, int value, byte guard) {
        return record;
    }

    static final void build(int y, int x, int guard) {
    }
}
