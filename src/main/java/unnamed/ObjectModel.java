/*
 * A ModelBase list node that carries an Object[] of names.
 */
package unnamed;

final class ObjectModel extends ModelBase {
    Object[] names;
}
