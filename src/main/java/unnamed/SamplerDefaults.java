/*
 * Shared static slot for a texture record, null until something assigns it.
 */
package unnamed;

final class SamplerDefaults {
    static Object[] texture;
}
