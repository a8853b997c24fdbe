/*
 * Holds a shared channel number, -1 until changed.
 */
package unnamed;

final class ChannelState {
    static int channel = -1;
}
