/*
 * One shared int mode, 0 until assigned.
 */
package unnamed;

final class Display {
    static int mode;
}
