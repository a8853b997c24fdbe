package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MidiSequenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Track 0: program 7 on channel 0 at tick 100, tempo, end. Track 1 on channel 0: bank select
    // MSB 1, volume 100, program 5, note on 60, at tick 200 note on 62 and note on 60 with
    // velocity 0, at 210 pitch bend 9216, channel pressure 64, key pressure 62/32, note off 62/64,
    // at 215 note on 36/127 on channel 9 and its note off, end.
    private static final int[] PACKED = {
        6, 23, 7, 2, 2, 6, 0, 0, 0, 3, 4, 5, 1, 0x90, 1, 7, // statuses: channel xor << 4 | kind
        100, 0, 0, 0, 0, 0, 0, 0x81, 0x48, 0, 10, 0, 0, 0, 5, 0, 0, // delta times
        0, 7, // controller numbers, delta coded
        32, // key pressure
        64, // channel pressure
        72, // pitch bend high 7 bits
        100, // volume
        60, 2, -2, 2, 0, -26, 0, // notes
        100, -20, -80, 127, // note-on velocities
        64, -64, // note-off velocities
        7, 1, 5, // programs and bank values
        0, // pitch bend low 7 bits
        0x07, 0xA1, 0x20, // tempo
        2, 0, 96 // track count, division
    };

    /**
     * The file PACKED must rebuild: format 1, two tracks, division 0x60 = 96. Delta 0x81 0x48 is
     * 200 as a variable-length number, repeated statuses are left out, pitch bend is 72 << 7 =
     * 9216 and tempo 07 A1 20 is 500000.
     */
    private static final String MIDI = "4d546864 00000006 0001 0002 0060"
            + " 4d54726b 0000000e 64c007 00ff510307a120 00ff2f00"
            + " 4d54726b 00000030 00b00001 000764 00c005 00903c64 81483e50 003c00 0ae00048 00d040"
            + " 00a03e20 00803e40 0599247f 00892400 00ff2f00";

    private MidiSequence song(int... packed) throws IOException {
        byte[] bytes = new byte[packed.length];
        for (int i = 0; i < packed.length; i++) {
            // Negative entries are deltas kept as two's-complement bytes: notes 60, +2, -2, +2, 0,
            // -26, 0 give 60, 62, 60, 62, 62, 36, 36.
            bytes[i] = (byte) packed[i];
        }
        // Group "6-music", file "4" is what decode(archive, 6, 4) reads.
        Object[] archive = CacheTest.archive(folder.getRoot(), "6-music", "4", CacheTest.container(0, bytes.length, bytes));
        return MidiSequence.decode(archive, 6, 4);
    }

    @Test
    public void rebuildsTheMidiFileFromTheArchive() throws IOException {
        String hex = MIDI.replace(" ", "");
        byte[] expected = new byte[hex.length() / 2];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        assertArrayEquals(expected, song(PACKED).data);
    }

    @Test
    public void preparesTheNotesOfEachPatchInTimeOrder() throws IOException {
        MidiSequence song = song(PACKED);
        song.prepare();

        Map<Long, String> patches = new TreeMap<>();
        for (ModelBase patch = ListHeads.first((byte) -61, song.channels); patch != null; patch = ListSuccessor.next(song.channels, 1773)) {
            StringBuilder notes = new StringBuilder();
            for (int note = 0; note < 128; note++) {
                notes.append(((byte[]) ((PatchEntry) patch).notes[1])[note] != 0 ? " " + note : "");
            }
            // Keyed by patch in a map, so the order of the channel list does not matter.
            patches.put(patch.key, notes.toString());
        }
        // bank 1 << 14 plus program 5, then 7 from tick 100; the drum channel keys at 128
        assertEquals(Map.of(16384L + 5, " 60", 16384L + 7, " 62", 128L, " 36"), patches);
    }

    @Test
    public void refusesAnUnknownStatus() throws IOException {
        try {
            // A single status of kind 8, then one track and division 96.
            song(8, 1, 0, 96);
            fail();
        } catch (RuntimeException e) {
            // Exactly RuntimeException: an index or cast error, both subclasses, would not pass.
            assertEquals(RuntimeException.class, e.getClass());
        }
    }
}
