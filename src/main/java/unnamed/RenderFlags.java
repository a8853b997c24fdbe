/*
 * Holds a shared boolean array named rendered, which is null until assigned.
 */
package unnamed;

final class RenderFlags {
    static boolean[] rendered;
}
