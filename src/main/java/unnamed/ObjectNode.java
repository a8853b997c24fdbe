/*
 * A ModelBase list node carrying an object array given at construction.
 */
package unnamed;

final class ObjectNode extends ModelBase {
    Object[] args;

    ObjectNode(Object[] args) {
        this.args = args;
    }
}
