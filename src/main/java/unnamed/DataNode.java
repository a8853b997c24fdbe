/*
 * An empty ModelBase subclass that adds no fields or behaviour.
 */
package unnamed;

class DataNode extends ModelBase {
}
