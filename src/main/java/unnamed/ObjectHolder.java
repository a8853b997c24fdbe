/*
 * Holds a single Object array in its mutable values field.
 */
package unnamed;

final class ObjectHolder {
	Object[] values;
}
