/*
 * Abstract base with no members; Texture extends it to carry its buffers.
 */
package unnamed;

abstract class Sink {
}
