/*
 * Drives SoundDecoder end to end against hand-built bitstreams. Bits packs fields lowest bit first
 * into bytes, and setup writes the one decoder setup that every case shares. archive stores that
 * setup, and a sample of framed packets, in a temporary cache folder through CacheTest. The tone
 * test encodes five blocks of a 440 Hz sine with a forward transform and checks the decoded
 * samples against the sine. The other tests cover float unpacking, codebook code assignment,
 * silent packets and a per-call sample budget.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gathers bits into one pending byte, filling it from bit 0 upward, and writes it out once 8
     * are in; current and used carry a partial byte across calls.
     */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int used;

        Bits put(long value, int count) {
            for (int i = 0; i < count; i++) {
                // Takes bit i of value, so the low count bits go out lowest first; for example
                // put(6, 4) adds 0, 1, 1, 0.
                current |= (int) (value >> i & 1) << used;
                if (++used == 8) {
                    out.write(current);
                    current = 0;
                    used = 0;
                }
            }
            return this;
        }

        // a codeword, its first bit first
        Bits code(int codeword, int length) {
            for (int i = length - 1; i >= 0; i--) {
                // Shifting right by i and letting put keep only the low bit sends the highest bit
                // first: code(6, 3) writes 1, 1, 0.
                put(codeword >> i, 1);
            }
            return this;
        }

        byte[] bytes() {
            // Writes a partial byte with its unfilled high bits as zero; used and current are left
            // as they are.
            if (used > 0) {
                out.write(current);
            }
            return out.toByteArray();
        }
    }

    // The decoder reads its setup once, so every test writes this one: blocks of 64 and 256; one book of
    // 256 entries with the 8-bit codes 0..255, entry m standing for (m - 128) / 128; a floor over 0..128
    // with one point at 64, its value coded with the book; a residue of 8 partitions of 16 values
    // over 0..128, each value coded with the book; mode 0 long blocks, mode 1 short.
    static byte[] setup() {
        Bits b = new Bits().put(6, 4).put(8, 4);
        b.put(0, 8).put(0x564342, 24).put(1, 16).put(256, 24).put(1, 1).put(7, 5).put(256, 9);
        b.put(1, 4).put(1L << 31 | 1 | 788L << 21, 32).put(1 | 781L << 21, 32).put(7, 4).put(0, 1);
        for (int m = 0; m < 256; m++) {
            b.put(m, 8);
        }
        b.put(0, 6).put(0, 16);
        b.put(0, 6).put(1, 16).put(1, 5).put(0, 4).put(0, 3).put(0, 2).put(1, 8).put(0, 2).put(7, 4).put(64, 7);
        b.put(0, 6).put(1, 16).put(0, 24).put(128, 24).put(15, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(0, 8);
        b.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8);
        b.put(1, 6).put(1, 1).put(0, 32).put(0, 8).put(0, 1).put(0, 32).put(0, 8);
        return b.bytes();
    }

    /**
     * Both archives share the temporary root, so the setup under 0/0 sits beside the sample under
     * 3/2. The header is five big-endian ints: 8000, the length in samples, 16, the complement of
     * 400 and the packet count. From these the tone test expects position 8000, start 16, end 400
     * and the flag set.
     */
    Object[] archive(int length, byte[]... packets) throws IOException {
        byte[] setup = setup();
        CacheTest.archive(folder.getRoot(), "0", "0", CacheTest.container(0, setup.length, setup));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8000);
        out.writeInt(length);
        out.writeInt(16);
        out.writeInt(~400);
        out.writeInt(packets.length);
        for (byte[] p : packets) {
            int n = p.length;
            // Each packet's size is written as a run of 255s and then the remainder, so 300 bytes
            // give 255, 45 and exactly 255 bytes give 255, 0.
            for (; n >= 255; n -= 255) {
                out.write(255);
            }
            out.write(n);
            out.write(p);
        }
        byte[] sample = bytes.toByteArray();
        return CacheTest.archive(folder.getRoot(), "3", "2", CacheTest.container(0, sample.length, sample));
    }

    /**
     * A 440 Hz sine at 8000 samples a second with amplitude 0.5, which is 64 steps of the 8-bit
     * output.
     */
    static double tone(int t) {
        return 0.5 * Math.sin(2 * Math.PI * 440 * t / 8000);
    }

    /**
     * The 256-point window sin(π/2 · sin²(π(n + 0.5)/256)), applied to each block before the
     * transform.
     */
    static double window(int n) {
        return Math.sin(Math.PI / 2 * Math.pow(Math.sin((n + 0.5) / 256 * Math.PI), 2));
    }

    @Test
    public void decodesATonePackedBlockByBlock() throws IOException {
        byte[][] packets = new byte[5][];
        for (int block = 0; block < 5; block++) {
            // floor: 255 at 0, 223 at 128, the point at 64 coded 31 (odd: 16 below the line between them, 239) to 223
            Bits b = new Bits().put(0, 2).put(3, 2).put(1, 1).put(255, 8).put(223, 8).code(31, 8);
            // Block b covers samples 128(b - 1) to 128(b - 1) + 255, so block 0 starts 128 samples
            // before the sound and each block overlaps the next by half.
            for (int k = 0; k < 128; k++) {
                double coefficient = 0;
                for (int n = 0; n < 256; n++) {
                    coefficient += window(n) * tone(128 * (block - 1) + n)
                            * Math.cos(2 * Math.PI / 256 * (n + 0.5 + 64) * (k + 0.5)) / 64;
                }
                // The curve the three floor points give: 255 falling by one every two bins up to
                // bin 64, then flat at 223. The gain is 10^((y - 255) × 140 / 256 / 20), so it is
                // 1 at k = 0 and about 0.133 where y is 223.
                int y = k < 64 ? 255 - k / 2 : 223;
                double gain = Math.pow(10, (y - 255) * 140 / 256.0 / 20);
                // Before every 16th coefficient the code 0 is written, read as the partition's
                // code with the same book.
                if (k % 16 == 0) {
                    b.code(0, 8);
                }
                // Entry m stands for (m - 128)/128, so the coefficient over the gain is rounded to
                // the nearest 1/128, offset by 128 and clamped to 0..255.
                b.code((int) Math.max(0, Math.min(255, Math.round(coefficient / gain * 128) + 128)), 8);
            }
            packets[block] = b.bytes();
        }

        ByteSegment sample = SoundDecoder.createFromTrack(archive(512, packets), 3, 2).decodeChunk(null);

        assertEquals(8000, sample.position);
        assertEquals(16, sample.startIndex);
        assertEquals(400, sample.endIndex);
        assertTrue(sample.flagged);
        assertEquals(512, sample.data.length);
        for (int t = 0; t < 512; t++) {
            // 8 bits taken by truncation, so half a step low on average
            assertEquals("sample " + t, tone(t) * 128 - 0.5, sample.data[t], 2);
        }
    }

    @Test
    public void unpacksSignExponentAndMantissa() {
        // All three cases fit mantissa × 2^(exponent field − 788), with bit 31 as the sign: 3 × 2²
        // = 12, −5 × 2⁻¹ = −2.5 and 2097151 × 2⁻²⁰.
        assertEquals(12.0f, SoundDecoder.unpackFloat(3 | 790 << 21), 0f);
        assertEquals(-2.5f, SoundDecoder.unpackFloat(Integer.MIN_VALUE | 5 | 787 << 21), 0f);
        assertEquals(2097151 / 1048576.0f, SoundDecoder.unpackFloat(2097151 | 768 << 21), 0f);
    }

    @Test
    public void codebooksGiveEachUsedEntryTheLowestFreeCodeOfItsLength() throws Exception {
        // ordered lengths 1, 2, 3, 3: codes 0, 10, 110, 111; vectors from the multiplicands 0 and 3 (1.0 and 2.5)
        Bits b = new Bits().put(0x564342, 24).put(2, 16).put(4, 24).put(1, 1).put(0, 5).put(1, 3).put(1, 2).put(2, 2);
        b.put(1, 4).put(1 | 788 << 21, 32).put(1 | 787 << 21, 32).put(3, 4).put(0, 1).put(0, 4).put(3, 4);
        // lengths -, 2, 1, -, 2: codes 00 (entry 1), 1 (entry 2), 01 (entry 4)
        b.put(0x564342, 24).put(1, 16).put(5, 24).put(0, 1).put(1, 1);
        b.put(0, 1).put(1, 1).put(1, 5).put(1, 1).put(0, 5).put(0, 1).put(1, 1).put(1, 5).put(0, 4);
        b.code(6, 3).code(0, 1).code(7, 3).code(2, 2).code(1, 1).code(1, 2).code(0, 2);
        // The bit source is a private static, so it is set by reflection before any Codebook is
        // built. Each constructor then reads its own header from that source in turn, so ordered
        // must be built before sparse, and the later reads take the codewords that follow both
        // headers.
        Method source = SoundDecoder.class.getDeclaredMethod("setBitSource", byte[].class, int.class);
        source.setAccessible(true);
        source.invoke(null, b.bytes(), 0);

        Codebook ordered = new Codebook();
        Codebook sparse = new Codebook();

        // The codewords 110, 0, 111 and 10 pick entries 2, 0, 3 and 1. Each vector fits its
        // entry's base-2 digits, lowest first, choosing 1.0 for a 0 and 2.5 for a 1.
        assertArrayEquals(new float[] {1.0f, 2.5f}, ordered.nextVector(), 0f);
        assertArrayEquals(new float[] {1.0f, 1.0f}, ordered.nextVector(), 0f);
        assertArrayEquals(new float[] {2.5f, 2.5f}, ordered.nextVector(), 0f);
        assertEquals(1, ordered.decode());
        // The sparse book then reads 1, 01 and 00.
        assertEquals(2, sparse.decode());
        assertEquals(4, sparse.decode());
        assertEquals(1, sparse.decode());
    }

    /**
     * Builds a one-byte packet: a 0 bit, the mode bit, the previous and next window bits for mode
     * 0 only, then a final 0 bit.
     */
    static byte[] unusedFloor(int mode, int previous, int next) {
        Bits b = new Bits().put(0, 1).put(mode, 1);
        return (mode == 0 ? b.put(previous, 1).put(next, 1) : b).put(0, 1).bytes();
    }

    @Test
    public void packetsWithTheirFloorUnusedGiveSilenceCutToTheSampleLength() throws IOException {
        byte[] packet = unusedFloor(0, 1, 1);
        ByteSegment sample = SoundDecoder.createFromTrack(archive(200, packet, packet, packet), 3, 2).decodeChunk(null);

        // Three such packets, for a sample 200 samples long, decode to all zeros, and the output
        // is cut to 200 bytes.
        assertArrayEquals(new byte[200], sample.data);
    }

    @Test
    public void aBudgetStopsAfterThePacketThatSpendsItAndTheNextCallGoesOn() throws IOException {
        // long, short, short, long: a quarter of each two neighbouring blocks, 80, 32 and 80 samples
        SoundDecoder decoder = SoundDecoder.createFromTrack(archive(192, unusedFloor(0, 1, 0), unusedFloor(1, 0, 0),
                unusedFloor(1, 0, 0), unusedFloor(0, 0, 1)), 3, 2);
        // Each call takes off the samples that its packets yield, returns null once the budget is
        // spent, and carries on from there on the next call. Traced: 80 − 80 = 0, then 32 − 32 =
        // 0, then 1 − 80 = −79, as the last packet completes the 192 samples and the sample is
        // returned.
        int[] budget = {80};

        assertNull(decoder.decodeChunk(budget));
        assertEquals(0, budget[0]);
        budget[0] = 32;
        assertNull(decoder.decodeChunk(budget));
        assertEquals(0, budget[0]);
        budget[0] = 1;
        assertArrayEquals(new byte[192], decoder.decodeChunk(budget).data);
        assertEquals(-79, budget[0]);
    }
}
