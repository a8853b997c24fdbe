/*
 * Tests reading entries back from an archive kept as plain group and file directories under a
 * temporary folder. The helpers make seeded sample bytes and bzip2-compress them without the
 * stream header. They wrap the result in a container of one compression byte and a 4-byte length,
 * then write it to a group/file path. The tests read these through BlockReader, ResourceLoader,
 * ArchiveLookup and IndexReader, and drive Bzip2BlockDecoder directly, once on a block corrupted
 * bit by bit.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * About one value in four starts a run of 1 to 700 equal bytes; the others last one byte. The
     * inner bound cuts the final run at length, and a fixed seed gives the same data on each call.
     */
    static byte[] sample(int length, long seed) {
        Random random = new Random(seed);
        byte[] data = new byte[length];
        for (int i = 0; i < length; ) {
            int run = random.nextInt(4) == 0 ? random.nextInt(700) + 1 : 1;
            byte value = (byte) random.nextInt(256);
            for (int j = 0; j < run && i < length; j++) {
                data[i++] = value;
            }
        }
        return data;
    }

    /**
     * Block size 1 means 100,000-byte bzip2 blocks. Dropping four bytes removes the standard
     * "BZh1" stream header, so the body begins at the first block header.
     */
    static byte[] bzip2Body(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out, 1)) {
            bz.write(data);
        }
        byte[] packed = out.toByteArray();
        return Arrays.copyOfRange(packed, 4, packed.length);
    }

    /**
     * ByteBuffer writes big-endian, so the length follows the compression byte as four high-first
     * bytes; the tests use 0 for stored bodies and 1 for bzip2 ones.
     */
    static byte[] container(int compression, int length, byte[] body) {
        return ByteBuffer.allocate(5 + body.length).put((byte) compression).putInt(length).put(body).array();
    }

    /**
     * The returned one-element array holding the root is the archive handle passed to the readers;
     * writing a second file into an existing group adds to that directory.
     */
    static Object[] archive(File root, String group, String file, byte[] contents) throws IOException {
        File dir = new File(root, group);
        dir.mkdirs();
        Files.write(new File(dir, file).toPath(), contents);
        return new Object[] {root};
    }

    @Test
    public void unpacksBzip2OfSeveralBlocksStoredAndMissingFiles() throws IOException {
        // At 100,000 bytes per block, 230,000 bytes spans three bzip2 blocks.
        byte[] big = sample(230000, 7);
        Object[] archive = archive(folder.getRoot(), "5-songs", "12-title", container(1, big.length, bzip2Body(big)));
        byte[] stored = "stored bytes".getBytes();
        archive(folder.getRoot(), "5-songs", "3", container(0, stored.length, stored));

        // Group 5 and file 12 are found from the numbers before the dash in "5-songs" and
        // "12-title", and file "3" has no name part.
        assertArrayEquals(big, BlockReader.read(12, archive, 5, 0));
        assertArrayEquals(stored, BlockReader.read(3, archive, 5, 0));
        assertNull(BlockReader.read(4, archive, 5, 0));
        assertNull(BlockReader.read(3, archive, 6, 0));
    }

    @Test
    public void findsGroupsAndFilesByName() throws IOException {
        byte[] stored = {1, 2, 3};
        Object[] archive = archive(folder.getRoot(), "2-maps", "9-region", container(0, 3, stored));
        Object[] args = new Object[37];
        args[36] = archive;

        assertArrayEquals(stored, ResourceLoader.loadResource("region", "maps", (byte) -120, args));
        assertNull(ResourceLoader.loadResource("regio", "maps", (byte) -120, args));
        assertEquals(2, ArchiveLookup.getGroupId(0, archive, "maps"));
        assertArrayEquals(new int[] {9}, IndexReader.getFileIds(archive, 2, -11564));
    }

    @Test
    public void decoderStopsAtTheOutputLength() throws IOException {
        byte[] data = sample(150000, 3);
        byte[] body = bzip2Body(data);
        byte[] out = new byte[1000];

        // Only 1000 of the 150,000 compressed bytes fit, and the returned count shows decoding
        // stopped there.
        assertEquals(1000, Bzip2BlockDecoder.decompress(out, 1000, body, body.length, 0));
        assertArrayEquals(Arrays.copyOf(data, 1000), out);
    }

    @Test
    public void decoderRefusesTooManyHuffmanGroups() throws IOException {
        byte[] body = bzip2Body(sample(2000, 5));
        // the group count is the 3 bits after the block header, the symbol map and its 16 used flags
        int bit = (10 * 8 + 1 + 24);
        int map = 0;
        for (int i = 0; i < 16; i++) {
            // Bits are read most significant first; each set flag adds 16 more flag bits for its
            // range of symbols.
            if ((body[(bit + i) >> 3] >> (7 - (bit + i & 7)) & 1) != 0) {
                map++;
            }
        }
        bit += 16 + map * 16;
        // All three bits set gives 7 Huffman groups, above the bzip2 limit of 6.
        for (int i = 0; i < 3; i++) {
            body[(bit + i) >> 3] |= 1 << (7 - (bit + i & 7));
        }
        try {
            Bzip2BlockDecoder.decompress(new byte[2000], 2000, body, body.length, 0);
            fail();
        } catch (RuntimeException e) {
            // The exact class is checked, so an array index or other subclass exception from
            // reading past tables would fail the test.
            assertEquals(RuntimeException.class, e.getClass());
        }
    }
}
