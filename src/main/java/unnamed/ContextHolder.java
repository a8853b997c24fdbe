/*
 * A shared three-slot Object array, every slot null at class load.
 */
package unnamed;

final class ContextHolder {
    static Object[] values = new Object[3];
}
