/*
 * Checks sprite decoding and the sprite command on files the tests write themselves. sprite lays
 * out the frame bytes first, then a trailer of palette, sizes, offsets and frame count, and
 * archive stores the result in a temporary cache. png runs the command and returns the image as
 * its width followed by ARGB pixels, the same form that grid builds from rows of letters. The
 * tests compare such arrays for layouts, flips, rotation, outline and shade, and check palette
 * mapping and borders on loaded frames directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpriteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final int[] RED_GREEN = {0xFF0000, 0x00FF00};

    // full 4x6; a 2x2 frame at left 0, top 1 (right 2, bottom 3): rows "RG", "G."
    private static final byte[] SMALL = sprite(4, 6, RED_GREEN, new int[] {0, 0, 1, 2, 2, 1, 2, 2, 0});

    // each frame: layout, left, top, width, height, then its bytes in the order they are read
    static byte[] sprite(int fullWidth, int fullHeight, int[] palette, int[]... frames) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int[] frame : frames) {
                // A frame's bytes are its layout byte, then its entries from index 5 on; entries 1
                // to 4 go into the trailer instead.
                out.writeByte(frame[0]);
                for (int i = 5; i < frame.length; i++) {
                    out.writeByte(frame[i]);
                }
            }
            // Each colour takes three bytes, its top byte and then its low 16 bits. The stored
            // palette has no transparent entry; the loaded palette puts 0 in front, so pixel index
            // 0 is transparent.
            for (int color : palette) {
                out.writeByte(color >> 16);
                out.writeShort(color);
            }
            out.writeShort(fullWidth);
            out.writeShort(fullHeight);
            out.writeByte(palette.length);
            // Written field by field, not frame by frame: every frame's left, then every top,
            // every width and every height.
            for (int field = 1; field <= 4; field++) {
                for (int[] frame : frames) {
                    out.writeShort(frame[field]);
                }
            }
            out.writeShort(frames.length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    private Object[] archive(byte[] sprite) throws IOException {
        return CacheTest.archive(folder.newFolder(), "4", "7", CacheTest.container(0, sprite.length, sprite));
    }

    private int[] png(byte[] sprite, String... steps) throws IOException {
        File root = (File) archive(sprite)[0];
        File out = new File(root, "out.png");
        String[] args = new String[5 + steps.length];
        System.arraycopy(new String[] {"sprite", root.getPath(), "4", "7", out.getPath()}, 0, args, 0, 5);
        System.arraycopy(steps, 0, args, 5, steps.length);
        client.main(args);
        BufferedImage image = ImageIO.read(out);
        int[] argb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // Putting the width first lets one assertArrayEquals check both the size and the pixels.
        int[] sized = new int[argb.length + 1];
        sized[0] = image.getWidth();
        System.arraycopy(argb, 0, sized, 1, argb.length);
        return sized;
    }

    // the image width, then its pixels: '.' transparent, R, G, B opaque
    private static int[] grid(String... rows) {
        int[] argb = new int[rows.length * rows[0].length() + 1];
        argb[0] = rows[0].length();
        int i = 1;
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                // "BGR".indexOf gives B shift 0, G shift 8 and R shift 16, so R becomes
                // 0xFFFF0000.
                argb[i++] = c == '.' ? 0 : 0xFF000000 | 0xFF << 8 * "BGR".indexOf(c);
            }
        }
        return argb;
    }

    @Test
    public void commandDrawsTheFirstOfTwoFramesWithAlphaStoredByColumns() throws IOException {
        int[] palette = {0xFF0000, 0x000000, 0x00FF00};
        // rows "1 2" / "0 3" with alpha FF 80 / 40 10, written column by column
        int[] columns = {3, 1, 1, 2, 2, 1, 0, 2, 3, 0xFF, 0x40, 0x80, 0x10};
        int[] opaqueRows = {2, 3, 0, 1, 3, 3, 0, 2, 0xFF, 0xFF, 0xFF};
        byte[] sprite = sprite(4, 3, palette, columns, opaqueRows);

        assertArrayEquals(new int[] {4,
                0, 0, 0, 0,
                0, 0xFFFF0000, 0x80000001, 0,
                0, 0x40000000, 0x1000FF00, 0}, png(sprite));

        // Frame 1 is 1x3 at left 3, and its indices 3, 0, 2 give green, transparent and 0x000001.
        SpriteFrame[] frames = SpriteFrame.loadFrameArray(archive(sprite), 4, 7);
        assertEquals(2, frames.length);
        assertArrayEquals(new int[] {
                0, 0, 0, 0xFF00FF00,
                0, 0, 0, 0,
                0, 0, 0, 0xFF000001}, frames[1].toArgb());
    }

    @Test
    public void flipsAndRotationMovePixelsAndSwapOffsets() throws IOException {
        // A flip mirrors the frame and swaps its offsets, so flipx moves the frame to columns 2-3;
        // rotate gives a 6x4 image.
        assertArrayEquals(grid("....", "..GR", "...G", "....", "....", "...."), png(SMALL, "flipx"));
        assertArrayEquals(grid("....", "....", "....", "G...", "RG..", "...."), png(SMALL, "flipy"));
        assertArrayEquals(grid("...GR.", "....G.", "......", "......"), png(SMALL, "rotate"));
    }

    @Test
    public void outlineAndShadeReachOnlyAsFarAsTheFrame() throws IOException {
        // Without expand, the outline can fill only the frame's one empty pixel. After expand the
        // frame grows a pixel wherever its offsets leave room, but not to the left, where the
        // offset is 0. Shade marks pixels only to the right and below.
        assertArrayEquals(grid("....", "RG..", "GB..", "....", "....", "...."), png(SMALL, "outline:0000FF"));
        assertArrayEquals(grid("BB..", "RGB.", "GB..", "B...", "....", "...."), png(SMALL, "expand", "outline:0000FF"));
        assertArrayEquals(grid("....", "RG..", "GBB.", ".B..", "....", "...."), png(SMALL, "expand", "shade:0000FF"));
    }

    @Test
    public void paletteGrowsOnceOrGivesTheNearestEntryWhenFull() throws IOException {
        SpriteFrame frame = SpriteFrame.loadFrame(archive(SMALL), 4, 7);
        // Mapping the same colour twice adds only one entry.
        frame.mapColorToPalette(0x0000FF);
        frame.mapColorToPalette(0x0000FF);
        assertArrayEquals(new int[] {0, 0xFF0000, 0x00FF00, 0x0000FF}, frame.palette);

        // 254 greys plus the transparent entry make 255. This colour is mapped without growing the
        // palette, and the last pixel comes out as grey 11.
        int[] greys = new int[254];
        for (int i = 0; i < greys.length; i++) {
            greys[i] = (i + 1) * 0x010101;
        }
        frame = SpriteFrame.loadFrame(archive(sprite(2, 2, greys, new int[] {0, 0, 0, 2, 2, 200, 0, 0, 0})), 4, 7);
        // |10-g| + |11-g| + |13-g| is least at g = 11
        frame.mapColorToPaletteEdges(0x0A0B0D);
        assertEquals(255, frame.palette.length);
        assertArrayEquals(new int[] {0xFFC8C8C8, 0, 0, 0xFF0B0B0B}, frame.toArgb());
    }

    @Test
    public void borderIsLimitedByTheOffsets() throws IOException {
        // full 3x5, a 1x1 frame at left 1, top 3 (right 1, bottom 1): only the top takes all 2
        SpriteFrame frame = SpriteFrame.loadFrame(archive(sprite(3, 5, RED_GREEN, new int[] {0, 1, 3, 1, 1, 1})), 4, 7);
        // Each side grows by at most its offset: left min(2, 1) = 1, top 2, right 1, bottom 1. So
        // the 1x1 frame becomes 3x4, each offset drops by what was used, and the pixel lands at
        // row 2, column 1, index 7.
        frame.addBorder(2);
        assertArrayEquals(new int[] {3, 4, 0, 1, 0, 0}, new int[] {frame.width, frame.height,
                frame.offsetLeft, frame.offsetTop, frame.offsetRight, frame.offsetBottom});
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}, toInts(frame.pixels));
    }

    private static int[] toInts(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ints[i] = bytes[i];
        }
        return ints;
    }
}
