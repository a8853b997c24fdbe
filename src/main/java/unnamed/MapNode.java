/*
 * A ModelBase list node that carries an Object[] of values.
 */
package unnamed;

final class MapNode extends ModelBase {
    Object[] values;

    MapNode(Object[] values) {
        this.values = values;
    }
}
