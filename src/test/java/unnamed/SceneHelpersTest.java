/*
 * Covers three scene helpers on their own: RenderSetup.renderSpans filling triangles on an 8 by 8
 * toolkit, the table size that RenderSetup.initBuffers chooses, and SceneLoader.flushAudio moving
 * the pending sound onto its channel.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SceneHelpersTest {

    @Test
    public void renderSpansFillsFrontFacingTrianglesAndDropsBackFacingOnes() {
        SoftwareToolkit toolkit = new SoftwareToolkit(8, 8);
        int[] shift = new int[11];
        shift[10] = 1;
        Object[] model = new Object[24];
        // two triangles at twice the target's scale: (0,0) (12,0) (0,12) faces the viewer, the next one turns away
        model[23] = new int[][][] {{{0, 12, 0, 4, 4, 16}}};
        model[10] = new int[][][] {{{0, 0, 12, 8, 16, 8}}};
        model[21] = new Object[] {null, shift};
        RenderSetup.renderSpans(0, 0, model, toolkit.state, true);
        int[] pixels = toolkit.pixels();
        // At target scale the front-facing triangle is (0,0) (6,0) (0,6). Pixels (0, 0) and (0, 5)
        // fall inside it and turn opaque black. (1, 6) and (5, 5) lie past its edge and stay 0.
        assertEquals(0xff000000, pixels[0]);
        assertEquals(0xff000000, pixels[5 * 8]);
        assertEquals(0, pixels[6 * 8 + 1]);
        assertEquals(0, pixels[5 * 8 + 5]);
    }

    @Test
    public void initBuffersSizesItsTableToHalfTheCountUpToTheLimit() {
        // A count of 100 gives 64 rather than 50, a limit of 16 caps the size, and a count of 2
        // gives 1.
        assertEquals(64, tableSize(100, 1000));
        assertEquals(16, tableSize(100, 16));
        assertEquals(1, tableSize(2, 1000));
    }

    private static int tableSize(int count, int limit) {
        Object[] buffers = RenderSetup.initBuffers(count, new Object[] {null, new int[2], null}, limit, -80);
        // The size is read from the first int of buffers[0][1].
        return ((int[]) ((Object[]) buffers[0])[1])[0];
    }

    @Test
    public void flushAudioStartsThePendingSoundOnItsChannel() {
        Mixer.channels = new Channel[] {new Channel(), new Channel()};
        SoundPlayer.pending = new ByteSegment(Mixer.sampleRate, new byte[] {10, 20, 30}, 0, 0, false);
        ChannelState.channel = 1;
        // Starts SoundPlayer.pending on channel 1, the one ChannelState.channel names, then sets
        // the channel back to -1.
        SceneLoader.flushAudio(0);
        int[] out = new int[3];
        Mixer.channels[1].writeSamples(out, 0, 3);
        assertArrayEquals(new int[] {10, 20, 30}, out);
        assertEquals(-1, ChannelState.channel);
    }
}
