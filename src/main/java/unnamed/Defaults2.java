/*
 * One shared long, 0 until assigned.
 */
package unnamed;

final class Defaults2 {
    static long value;
}
