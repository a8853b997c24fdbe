/*
 * Copies only the overlapping prefix: src of 5, dst of 3 copies three.
 */
package unnamed;

final class EntryCopier {

    static final void copy(Object[] src, Object[] dst, int guard) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }
}
