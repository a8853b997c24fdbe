/*
 * Wraps an Object[] state record; the constructor keeps the given array itself.
 */
package unnamed;

final class FrameState {
    Object[] state;

    FrameState(Object[] state) {
        this.state = state;
    }
}
