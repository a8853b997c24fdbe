/*
 * Returns the given table as it is; creating one does no other work.
 */
package unnamed;

final class TableFactory {

    static final Object[] create(Object[] table, int guard) {
        return table;
    }
}
