/*
 * Holds one static Object[] prepared by ArrayFill.init.
 */
package unnamed;

final class Registry {
   static Object[] holder = ArrayFill.init(new Object[1], -124, 82);
}
