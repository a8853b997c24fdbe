/*
 * Static process method taking a key and a table; calling it has no effect.
 */
package unnamed;

final class TableOps {

    static final void process(Object key, Object[] table, int guard) {
    }
}
