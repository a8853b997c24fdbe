/*
 * Checks audio mixing at 22050 Hz in three ways: the mix command summing three cached effects into
 * an 8-bit WAV, the resampling ByteSegments undergo when channels of a BufferedStream play them,
 * and SceneHelper.playTrack starting stored samples on Mixer.channels by Settings.mode and stage.
 * Mixer.channels, Tracks.samples and Settings.mode are static, so each test assigns them before
 * use.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MixTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mixesEffectsAndLeavesTheRestToTheLongerOne() throws Exception {
        // +127 for 30 ms (661 samples), -64 for 60 ms (1323 samples) and +127 for 10 ms (220 samples), in a window
        // of 0.1 s (2205 samples); where the three add past a byte the WAV holds 127.
        byte[] square = SoundTest.effect(0, 0, new int[] {SoundTest.SQUARE, 0, 100, 0, 0, 30, 0});
        byte[] saw = SoundTest.effect(0, 0, new int[] {SoundTest.SAW, 0, 50, 0, 0, 60, 0});
        byte[] shortSquare = SoundTest.effect(0, 0, new int[] {SoundTest.SQUARE, 0, 100, 0, 0, 10, 0});
        // The three effects go into archive folder 4 as files 1, 2 and 3, matching the root,
        // archive and file triples passed to the command.
        CacheTest.archive(folder.getRoot(), "4", "1", CacheTest.container(0, square.length, square));
        CacheTest.archive(folder.getRoot(), "4", "2", CacheTest.container(0, saw.length, saw));
        CacheTest.archive(folder.getRoot(), "4", "3", CacheTest.container(0, shortSquare.length, shortSquare));
        String root = folder.getRoot().getPath();
        File wav = new File(root, "mix.wav");

        // The arguments are the output WAV, the window length in seconds, then one cache root,
        // archive and file per sound.
        client.main(new String[] {"mix", wav.getPath(), "0.1", root, "4", "1", root, "4", "2", root, "4", "3"});

        AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        assertEquals(22050, in.getFormat().getSampleRate(), 0);
        byte[] pcm = in.readAllBytes();
        // 0.1 s at 22050 Hz gives 2205 samples of one byte each.
        assertEquals(2205, pcm.length);
        for (int s = 0; s < pcm.length; s++)
            assertEquals("sample " + s, s < 220 ? 127 : s < 661 ? 63 : s < 1323 ? -64 : 0, (byte) (pcm[s] + 128)); // WAV: unsigned
    }

    @Test
    public void convertsEachSoundToTheMixersRate() {
        // 11025 Hz doubled: each sample, then the mean of it and the next (the last repeats itself). 44100 Hz halved.
        ByteSegment slow = new ByteSegment(11025, new byte[] {0, 10, 20, -30}, 1, 3);
        ByteSegment fast = new ByteSegment(44100, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, 4, 5);
        BufferedStream mixer = new BufferedStream();
        // Both channels are attached to one mixer, so writeSamples adds their outputs together.
        Mixer.channels = new Channel[] {new Channel(), new Channel()};
        mixer.addNode(Mixer.channels[0]);
        mixer.addNode(Mixer.channels[1]);
        Mixer.channels[0].play(slow);
        Mixer.channels[1].play(fast);
        int[] out = new int[10];
        // Nine samples are written from index 1, so out[0] stays 0.
        mixer.writeSamples(out, 1, 9);

        // Slow's samples pair up: 0 is followed by (0 + 10) / 2 = 5, and 20 by (20 - 30) / 2 = -5.
        // Fast keeps every other sample: 1, 3 and so on up to 13.
        int[] slowAt22050 = {0, 5, 10, 15, 20, -5, -30, -30};
        int[] fastAt22050 = {1, 3, 5, 7, 9, 11, 13};
        for (int s = 0; s < 9; s++)
            assertEquals("sample " + s, (s < 8 ? slowAt22050[s] : 0) + (s < 7 ? fastAt22050[s] : 0), out[s + 1]);
        assertEquals(0, out[0]);
        // Indices scale with the rate: slow's 1 and 3 become 2 and 6, and position reads the new
        // rate.
        assertEquals(22050, slow.position);
        assertEquals(2, slow.startIndex);
        assertEquals(6, slow.endIndex);
        assertEquals(22050, fast.position);
        assertEquals(1, fast.startIndex); // 4 and 5 both fall on 2: the loop keeps one sample
        assertEquals(2, fast.endIndex);
    }

    @Test
    public void playTrackStartsTheSamplesOfEachStageForEachSetting() {
        // Sample j is one byte of value j + 1, so the first sample a channel writes shows which
        // entry it started; 0 means none.
        Tracks.samples = new ByteSegment[8];
        for (int j = 0; j < 8; j++)
            Tracks.samples[j] = new ByteSegment(22050, new byte[] {(byte) (j + 1)}, 0, 0);
        // Indexed by mode - 2, then stage, then channel. Over its three stages mode 2 starts 4
        // samples, mode 3 starts six and mode 4 starts all eight.
        int[][][] expected = {
            {{1, 2, 0, 0}, {3, 0, 0, 0}, {4, 0, 0, 0}},
            {{1, 2, 3, 0}, {4, 5, 0, 0}, {6, 0, 0, 0}},
            {{1, 2, 3, 4}, {5, 6, 7, 0}, {8, 0, 0, 0}}};
        for (int mode = 2; mode <= 4; mode++)
            for (int stage = 0; stage < 3; stage++) {
                // Fresh channels for each mode and stage keep a sound from carrying into the next
                // check.
                Mixer.channels = new Channel[] {new Channel(), new Channel(), new Channel(), new Channel()};
                Settings.mode = mode;
                SceneHelper.playTrack(stage);
                for (int c = 0; c < 4; c++) {
                    int[] out = new int[1];
                    Mixer.channels[c].writeSamples(out, 0, 1);
                    assertEquals("mode " + mode + " stage " + stage + " channel " + c, expected[mode - 2][stage][c], out[0]);
                }
            }
    }
}
