/*
 * Tests environment record parsing, definitions loaded once and then cached, a CRC table, sample
 * building and a threaded stream reader. Environment parsing is driven through static state: a new
 * Config.table carries the option in slot 29, and a 1x1 SoftwareToolkit becomes Engine.stream. The
 * parsed fields are read back from what client.environment prints. The cache tests give both
 * loaders one loader array, so a later call can return an earlier object.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The table is replaced on each call so one option value cannot leak into the next. Carriage
     * returns are removed so the match does not depend on the platform's line ending.
     */
    private static String environment(int option, byte[] data) {
        Config.table = new Object[30];
        Config.table[29] = new Object[] {new int[] {option}};
        Engine.stream = new SoftwareToolkit(1, 1);
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        try {
            client.environment(data);
        } finally {
            System.setOut(out);
        }
        return bytes.toString().replace("\r", "");
    }

    /**
     * Flags 255 present every field: 0x112233 prints as 1122867, shorts 384, 256 and 512 divided
     * by 256 give 1.5, 1.0 and 2.0, then -1, 2, -3, 7, 9 and six shorts 1 to 6. Three zero bytes
     * follow the fields.
     */
    private static final byte[] ALL = ByteBuffer.allocate(38).put((byte) 255).putInt(0x112233).putShort((short) 384)
            .putShort((short) 256).putShort((short) 512).putShort((short) -1).putShort((short) 2).putShort((short) -3)
            .putInt(7).putShort((short) 9).putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 4)
            .putShort((short) 5).putShort((short) 6).array();

    @Test
    public void environmentTakesTheFieldsOfItsFlagsAndTheOptionsOnesOnlyWhenTheOptionIsOn() {
        assertEquals("flags 255\n[1][4] 1122867\n[2][3] 1.5\n[2][0] 1.0\n[2][2] 2.0\n[1][1] -1\n[1][3] 2\n[1][0] -3\n"
                + "[1][2] 7\n[1][5] 9\n[3] [1, 2, 3, 4, 5, 6]\n", environment(1, ALL));
        // With option 0 the first four fields print their defaults, yet the later ones still read
        // -1, 2 and -3. The option-tied fields' bytes are still passed over in the data.
        String defaults = "[1][4] 0 default\n[2][3] 1.1523438 default\n[2][0] 0.69921875 default\n[2][2] 1.2 default\n";
        assertEquals("flags 255\n" + defaults + "[1][1] -1\n[1][3] 2\n[1][0] -3\n[1][2] 7\n[1][5] 9\n[3] [1, 2, 3, 4, 5, 6]\n",
                environment(0, ALL));
        // A lone zero flag byte makes every field a default, the last one printing "none".
        assertEquals("flags 0\n" + defaults + "[1][1] -50 default\n[1][3] -60 default\n[1][0] -50 default\n[1][2] 0 default\n"
                + "[1][5] 0 default\n[3] none default\n", environment(1, new byte[] {0}));
    }

    @Test
    public void aDefinitionIsReadOnceThenServedFromTheCache() throws Exception {
        byte[] body = ByteBuffer.allocate(16).putInt(1).putInt(-2).putInt(3).putInt(4).array();
        Object[] archive = CacheTest.archive(folder.getRoot(), "31", "7", CacheTest.container(0, 16, body));
        // Definition 7 lives in group 31 and the stream block in group 54, both read from the
        // archive in slot 1.
        Object[] loader = {ArrayFactory3.create(0, new Object[2], 16), archive};
        Object[] first = BufferHelper.loadBuffer(0, loader, 7);
        assertArrayEquals(new int[] {1, -2, 3, 4}, (int[]) first[0]);
        // With the file gone, only the cache can supply definition 7, and assertSame shows the
        // same object comes back.
        assertTrue(new File(folder.getRoot(), "31/7").delete());
        assertSame(first, BufferHelper.loadBuffer(0, loader, 7));
        // Id 8 has no file, so its definition keeps the defaults {2048, 0, 2048, 0}.
        assertArrayEquals(new int[] {2048, 0, 2048, 0}, (int[]) BufferHelper.loadBuffer(0, loader, 8)[0]);

        body = ByteBuffer.allocate(14).putInt(5).putInt(6).putInt(7).putChar('x').array();
        CacheTest.archive(folder.getRoot(), "54", "2", CacheTest.container(0, 14, body));
        // Passing true returns null until the block has been loaded once with false, after which
        // it returns the cached block.
        assertNull(StreamPump.fetchBlock(loader, true, 2));
        Object[] block = StreamPump.fetchBlock(loader, false, 2);
        assertArrayEquals(new int[] {5, 6, 7}, (int[]) block[0]);
        assertEquals('x', ((char[]) block[1])[0]);
        assertSame(block, StreamPump.fetchBlock(loader, true, 2));
    }

    @Test
    public void crcTableGivesTheCrc32() {
        byte[] data = "the quick brown fox jumps over the lazy dog \u00ff".getBytes();
        CRC32 crc = new CRC32();
        crc.update(data);
        // The table-driven checksum must equal java.util.zip.CRC32 cast to int over the same
        // bytes, the last character adding high bytes.
        assertEquals((int) crc.getValue(), Checksum.compute(data, 2485));
    }

    @Test
    public void buildSamplesRepeatsItsInputAcrossAndDown() {
        // The tables are set up for 8 by 8 first. With this record, row y reads input row (y * 2)
        // % 8 and column x input column (x * 2) % 8. So row 7 gives row 6's 60, 62, 64, 66 twice,
        // and row 4 wraps to row 0.
        StreamPump.initTables(-2609, 8, 8);
        int[][] input = new int[8][];
        for (int y = 0; y < 8; y++) {
            input[y] = new int[] {y * 10, y * 10 + 1, y * 10 + 2, y * 10 + 3, y * 10 + 4, y * 10 + 5, y * 10 + 6, y * 10 + 7};
        }
        Object[] repeat = {new Object[] {input}, new int[] {0, 2, 2}, new Object[] {new int[8][], new boolean[1]}};
        assertArrayEquals(new int[] {60, 62, 64, 66, 60, 62, 64, 66}, ModelLoader.buildSamples(repeat, (byte) 114, 7));
        assertArrayEquals(new int[] {0, 2, 4, 6, 0, 2, 4, 6}, ModelLoader.buildSamples(repeat, (byte) 114, 4));
    }

    @Test
    public void startReaderFillsItsRingAcrossTheWrap() throws Exception {
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        // A requested size of 7 gives an 8-slot ring, at[0] being the read index, at[1] the ring
        // length and at[2] the write index.
        Object[] reader = StreamPump.startReader(new ByteArrayInputStream(data), 7, new Object[6], (byte) -9);
        int[] at = (int[]) reader[0];
        byte[] ring = (byte[]) reader[2];
        assertEquals(8, ring.length);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        synchronized (reader) {
            // The loop ends only when the ring is empty and the end flag in slot 4 is set, so
            // every byte written before the end is drained. The 50 bytes pass through 8 slots and
            // wrap several times.
            while (at[0] != at[2] || !((boolean[]) reader[4])[0]) {
                if (at[0] == at[2]) {
                    reader.wait();
                } else {
                    got.write(ring[at[0]]);
                    // Advancing the read index and calling notifyAll lets the writer thread refill
                    // the slots just freed.
                    at[0] = (at[0] + 1) % at[1];
                    reader.notifyAll();
                }
            }
        }
        assertArrayEquals(data, got.toByteArray());
    }
}
