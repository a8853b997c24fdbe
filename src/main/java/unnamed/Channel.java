/*
 * Plays one sample at a time: play takes the sample's data refreshed against its position and
 * Mixer.sampleRate, then rewinds. writeSamples adds up to count bytes into the mix buffer and skip
 * advances, both clamped to what remains. It has no child sources, so both peeks return null.
 */
package unnamed;

final class Channel extends AudioSource {
    private byte[] data;
    private int position;

    final synchronized void play(ByteSegment sample) {
        data = sample.refresh(new Object[] {new int[] {sample.position, Mixer.sampleRate}}).data;
        position = 0;
    }

    @Override
    final AudioSource peekFirst() {
        return null;
    }

    @Override
    final AudioSource peekNext() {
        return null;
    }

    @Override
    final synchronized void skip(int count) {
        position += Math.min(count, remaining());
    }

    @Override
    final synchronized void writeSamples(int[] buffer, int offset, int count) {
        int end = position + Math.min(count, remaining());
        // Adds rather than overwrites, so other sources mixed into the same buffer are kept.
        while (position < end)
            buffer[offset++] += data[position++];
    }

    @Override
    final int remaining() {
        // Before any play, data is null and nothing is left to mix.
        return data == null ? 0 : data.length - position;
    }
}
