/*
 * Declares no fields or methods; it holds nothing and does nothing.
 */
package unnamed;

final class Buffer2 {
}
