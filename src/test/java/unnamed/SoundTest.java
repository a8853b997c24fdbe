package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final int SQUARE = 1, SAW = 3;

    // One track in the order Synthesizer.readSettings reads it: a pitch envelope from fromHz to toHz whose level
    // stays full, a flat full volume, one voice (level, pitch, delay 0), an echo, then the filter bytes.
    static void track(DataOutputStream out, int wave, int fromHz, int toHz, int pitch, int level, int echoMs,
            int echoPercent, int ms, int startMs, int... filter) throws IOException {
        out.writeByte(wave);
        out.writeInt(fromHz);
        out.writeInt(toHz);
        // Two points, (0, 65535) and (65535, 65535): a level held full from start to end.
        out.write(new byte[] {2, 0, 0, -1, -1, -1, -1, -1, -1});
        out.writeByte(0);
        out.writeInt(0);
        out.writeInt(0);
        out.write(new byte[] {2, 0, 0, -1, -1, -1, -1, -1, -1});
        out.write(new byte[] {0, 0, 0, (byte) level});
        // One byte offset by 64 for −64..63, else a short offset by 49152, which sets the top bit:
        // −120 goes out as 0xBF88.
        if (pitch >= -64 && pitch < 64)
            out.writeByte(pitch + 64);
        else
            out.writeShort(pitch + 49152);
        out.write(new byte[] {0, 0}); // delay 0, no more voices
        smart(out, echoMs);
        smart(out, echoPercent);
        out.writeShort(ms);
        out.writeShort(startMs);
        for (int b : filter)
            out.writeByte(b);
    }

    static void smart(DataOutputStream out, int value) throws IOException {
        // Values under 128 take one byte, larger ones a short with the top bit set, which caps
        // them at 32767.
        if (value < 128)
            out.writeByte(value);
        else
            out.writeShort(value + 32768);
    }

    // 10 track slots, 0 for an empty one, then the loop's start and end in ms.
    static byte[] effect(int loopStartMs, int loopEndMs, int[]... tracks) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int[] t : tracks)
            track(out, t[0], t[1], t[1], 0, t[2], t[3], t[4], t[5], t[6], 0);
        for (int i = tracks.length; i < 10; i++)
            out.writeByte(0);
        out.writeShort(loopStartMs);
        out.writeShort(loopEndMs);
        return bytes.toByteArray();
    }

    SoundEffect decode(byte[] data) throws IOException {
        return SoundEffect.load(CacheTest.archive(folder.newFolder(), "4", "2", CacheTest.container(0, data.length, data)), 4, 2);
    }

    @Test
    public void effectOfAFilteredAndAnEchoedTrackBecomesAWav() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Track 1: a square at 0 Hz (a constant +30%), 600 ms, through a filter of one zero pair (orders 1 and 0):
        // gain 1973 (-6.02 dB), frequency 60597 (about 5512 Hz), attenuation 6554 (-10 dB).
        track(out, SQUARE, 0, 0, -1000, 30, 0, 0, 600, 0, 0x10, 1973 >> 8, 1973 & 255, 1973 >> 8, 1973 & 255, 0,
                60597 >> 8, 60597 & 255, 6554 >> 8, 6554 & 255);
        // Track 2: the same constant from 30 ms for 500 ms, echoed after 150 ms at 50%.
        track(out, SQUARE, 0, 0, 0, 30, 150, 50, 500, 30, 0);
        out.write(new byte[8 + 4]); // 8 empty slots, no loop
        byte[] data = bytes.toByteArray();
        File wav = new File(folder.getRoot(), "out.wav");
        CacheTest.archive(folder.getRoot(), "4-effects", "2", CacheTest.container(0, data.length, data));

        client.main(new String[] {"effect", folder.getRoot().getPath(), "4", "2", wav.getPath()});

        AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        assertEquals(22050, in.getFormat().getSampleRate(), 0);
        byte[] pcm = in.readAllBytes();
        for (int s = 0; s < pcm.length; s++)
            pcm[s] += 128; // a WAV holds 8-bit samples unsigned
        // 600 ms at 22050 samples per second is 13230.
        assertEquals(13230, pcm.length);

        // y[n] = g x[n+2] + c1 x[n+1] + c2 x[n] with x 0 past the end; each 150 ms (3307 samples) of echo adds
        // half of what came before.
        double a = 0.30 * 32767.5;
        double g = Math.pow(10, -1973 / 327.68 / 20);
        double d = 1 - Math.pow(10, -6554 / 655.36 / 20);
        // 32.703197 × 2^(60597/8192) is about 5512 Hz, so θ is close to π/2: the middle tap nearly
        // vanishes, leaving about 0.5 and 0.234.
        double theta = Math.PI * 32.703197 * Math.pow(2, 60597 / 8192.0) / 11025;
        double[] taps = {g, -2 * d * Math.cos(theta) * g, d * d * g};
        for (int s = 0; s < pcm.length; s++) {
            double filtered = 0;
            for (int k = 0; k < 3; k++)
                if (s + 2 - k < 13230)
                    filtered += a * taps[k];
            // >> 8 takes the 16-bit level to a byte by flooring.
            int expected = (int) Math.floor(filtered) >> 8;
            // Track 2 starts at 30 ms, sample 661, and plays 11025 samples; after j echoes its
            // level is 1 + 1/2 + ... = 2 − 0.5^j.
            int t = s - 661;
            if (t >= 0 && t < 11025)
                expected += (int) Math.floor(a * (2 - Math.pow(0.5, t / 3307))) >> 8;
            assertEquals("sample " + s, expected, pcm[s], 1);
        }
        // 9830 × (0.5 + 0.234) >> 8 = 28; the last sample keeps only the third tap, 9830 × 0.234
        // >> 8 = 8.
        assertEquals(28, pcm[0]);
        // 1.5 × 9830 >> 8 = 57 once the first echo has arrived.
        assertEquals(28 + 57, pcm[661 + 3307]);
        assertEquals(8, pcm[13229]);
    }

    @Test
    public void envelopeStepsLinearlyBetweenPointsThenHoldsTheLast() {
        // 8 samples: 0 to 16384 over the first half, down to 0 at 65535/65536 of the length (sample 7).
        byte[] points = {3, 0, 0, 0, 0, (byte) 128, 0, 64, 0, -1, -1, 0, 0};
        Envelope envelope = new Envelope();
        envelope.readSegments(ArrayDecoder.wrap(points, new Object[3], 1));
        // 4096 a sample up to 16384 at sample 4, then 16384/3 a sample down to 0 at sample 7; the
        // ninth call holds 0.
        int[] expected = {0, 4096, 8192, 12288, 16384, 16384 * 2 / 3, 16384 / 3, 0, 0};
        // The second pass shows reset() starts again from the first point.
        for (int pass = 0; pass < 2; pass++) {
            envelope.reset();
            for (int i = 0; i < expected.length; i++)
                assertEquals(expected[i], envelope.nextSample(8));
        }
    }

    @Test
    public void tracksAddClampedToAByte() throws IOException {
        // A full square at 0 Hz is +32767 (+127), a full saw at 0 Hz -32767 (-128).
        ByteSegment sample = decode(effect(0, 0,
                new int[] {SQUARE, 0, 100, 0, 0, 20, 0},
                new int[] {SQUARE, 0, 100, 0, 0, 10, 0},
                new int[] {SAW, 0, 100, 0, 0, 10, 10},
                new int[] {SAW, 0, 100, 0, 0, 10, 10})).toSoundSample();
        // 20 ms at 22050 per second is 441 samples, 10 ms is 220.
        assertEquals(441, sample.data.length);
        // Two squares clamp to 127, and a square with two saws gives −32767, which is −128. At 440
        // the saws' 220 samples from 220 are over and only the first square sounds.
        for (int s = 0; s < 441; s++)
            assertEquals("sample " + s, s < 220 ? 127 : s < 440 ? -128 : 127, sample.data[s]);
    }

    @Test
    public void alignStartMovesTracksAndALoopToTheEarliestStart() throws IOException {
        SoundEffect effect = decode(effect(20, 200,
                new int[] {SQUARE, 0, 100, 0, 0, 10, 40},
                new int[] {SQUARE, 0, 100, 0, 0, 10, 100}));
        // The shift goes in 20 ms steps and comes back as their count. The loop start at 20 ms
        // holds it to one step, so the tracks sit at 20 and 80 ms and the loop runs 0 to 180 ms.
        assertEquals(1, effect.alignStart());
        ByteSegment sample = effect.toSoundSample();
        assertEquals(22050 * 90 / 1000, sample.data.length);
        assertEquals(127, sample.data[22050 * 20 / 1000]);
        assertEquals(0, sample.startIndex);
        assertEquals(22050 * 180 / 1000, sample.endIndex);

        effect = decode(effect(40, 0, new int[] {SQUARE, 0, 100, 0, 0, 10, 100}));
        // With a loop end of 0 the whole 100 ms (5 steps) is taken and the loop start stays at 40
        // ms.
        assertEquals(5, effect.alignStart());
        sample = effect.toSoundSample();
        assertEquals(22050 * 10 / 1000, sample.data.length);
        assertEquals(22050 * 40 / 1000, sample.startIndex);

        effect = decode(effect(0, 0, new int[] {SQUARE, 0, 100, 0, 0, 10, 19}));
        // 19 ms is less than one step, so nothing moves.
        assertEquals(0, effect.alignStart());
        assertEquals(22050 * 29 / 1000, effect.toSoundSample().data.length);
    }

    @Test
    public void squareVoiceShowsThePeriodOfItsPitch() throws IOException {
        // 882 Hz a voice pitched down 120 tenths of a semitone (an octave) plays at 441 Hz: half periods of 25 samples.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The pitch envelope's level stays full, so the tone holds at toHz, 882 Hz, before the
        // voice's pitch.
        track(out, SQUARE, 0, 882, -120, 100, 0, 0, 100, 0, 0);
        out.write(new byte[9 + 4]);
        byte[] pcm = decode(bytes.toByteArray()).toSoundSample().data;
        assertEquals(2205, pcm.length);
        assertEquals(127, pcm[0]);
        int changes = 0;
        for (int s = 1, run = 1; s < pcm.length; s++, run++) {
            assertTrue(pcm[s] == 127 || pcm[s] == -128);
            if (pcm[s] != pcm[s - 1]) {
                // 22050 / 441 = 50 samples a period, and each edge rounds to give 25 or 26.
                assertTrue("half period " + run, run == 25 || run == 26);
                changes++;
                run = 0;
            }
        }
        assertTrue(changes == 87 || changes == 88); // 0.1 s of 441 Hz
    }
}
