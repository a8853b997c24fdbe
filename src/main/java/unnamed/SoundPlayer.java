package unnamed;

final class SoundPlayer {
    static ByteSegment pending;

    // starts the pending sound on the mixer's channel
    static final void play(byte guard, int channel, boolean loop) {
        // pending must be set first, and the channel must index Mixer.channels.
        Mixer.channels[channel].play(pending);
    }
}
