/*
 * Holds one shared int value in a static field.
 */
package unnamed;

final class Value {
    static int value;
}
