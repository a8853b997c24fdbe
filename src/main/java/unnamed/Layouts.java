/*
 * Provides a static apply that takes a config record and an index.
 */
package unnamed;

final class Layouts {
    static final void apply(Object[] config, int index) {
    }
}
