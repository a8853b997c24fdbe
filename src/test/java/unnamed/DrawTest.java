/*
 * Draws one small sprite into a SoftwareToolkit with text ops passed to client.draw, then turns
 * the target into rows of letters to compare pixel by pixel. Each draw stores the sprite
 * uncompressed as file 7 of group 4 in a new folder. It loads it with SpriteFrame.loadFrame and
 * makes a toolkit sprite from it. The tests cover placing, turning with zoom, tiling, tinting,
 * masking, clipping and refusing bad ops.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DrawTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // full 4x2; a 3x2 frame at left 1: rows "RGB", "G.R"
    private static final byte[] SPRITE = SpriteTest.sprite(4, 2, new int[] {0xFF0000, 0x00FF00, 0x0000FF},
            new int[] {0, 1, 0, 3, 2, 1, 2, 3, 2, 0, 1});

    // the target after the ops, as rows of R, G, B, '.' for transparent, or 8 hex digits
    private String[] draw(int width, int height, String... ops) throws IOException {
        // A new folder on each call keeps the several draws of one test from sharing files.
        Object[] archive = CacheTest.archive(folder.newFolder(), "4", "7", CacheTest.container(0, SPRITE.length, SPRITE));
        SoftwareToolkit toolkit = new SoftwareToolkit(width, height);
        // Ops start at index 6 and the first six slots stay null, the same layout
        // malformedOpsAreRefused passes.
        String[] args = new String[6 + ops.length];
        System.arraycopy(ops, 0, args, 6, ops.length);
        assertTrue(client.draw(toolkit, toolkit.createSprite(SpriteFrame.loadFrame(archive, 4, 7)), args));
        String[] rows = new String[height];
        for (int y = 0; y < height; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < width; x++) {
                int pixel = toolkit.pixels()[y * width + x];
                // Pixels are ARGB: 0 is transparent, and only fully opaque pure red, green and
                // blue get letters; anything else prints as eight hex digits.
                String name = pixel == 0 ? "." : pixel == 0xFFFF0000 ? "R" : pixel == 0xFF00FF00 ? "G" : pixel == 0xFF0000FF ? "B" : null;
                row.append(name != null ? name : String.format("[%08x]", pixel));
            }
            rows[y] = row.toString();
        }
        return rows;
    }

    @Test
    public void atDrawsTheFramesPixelsAtItsOffset() throws IOException {
        // The frame's own left offset of 1 adds to x = 1, so its first column lands at x = 2, on
        // row 1.
        assertArrayEquals(new String[] {".....", "..RGB", "..G.R"}, draw(5, 3, "at:1,1"));
    }

    /**
     * As the expected rows show, angles use 65536 units a turn (16384 a quarter, 49152 three
     * quarters), and 4096 is unit zoom, so 8192 doubles each pixel.
     */
    @Test
    public void turnRotatesAboutTheCentreAndZooms() throws IOException {
        // three quarters clockwise... the top row becomes the right column
        assertArrayEquals(new String[] {"..", "GR", ".G", "RB"}, draw(2, 4, "turn:1,2,4096,49152"));
        // a quarter the other way at twice the size: the right column becomes the top row
        assertArrayEquals(new String[] {"BBRR", "BBRR", "GG..", "GG..", "RRGG", "RRGG", "....", "...."},
                draw(4, 8, "turn:2,4,8192,16384"));
    }

    @Test
    public void tileRepeatsAndCutsAtTheAreasEdge() throws IOException {
        // Copies repeat every 4 columns and 2 rows, the sprite's full size, so the copy at x = 4
        // is cut at column 7 and the second row of copies at row 3.
        assertArrayEquals(new String[] {".RGB.RG..", ".G.R.G...", ".RGB.RG..", "........."}, draw(9, 4, "tile:0,0,7,3"));
    }

    @Test
    public void tintScalesEachChannelAndTheAlpha() throws IOException {
        // Each channel is multiplied by the tint's, 255 counting as one: red keeps ff, green ff
        // becomes 80, blue becomes 00, and alpha becomes 80, so green shows as 80008000.
        assertArrayEquals(new String[] {".[80ff0000][80008000][80000000]", ".[80008000].[80ff0000]"},
                draw(4, 2, "tint:0,0,4,2,80ff8000"));
    }

    @Test
    public void maskedKeepsTheRoundMasksRowsAtTheSpritesRows() throws IOException {
        // each row's mask is 3 of the 4 columns from the left
        assertArrayEquals(new String[] {"....", ".RG.", ".G..", "...."}, draw(4, 4, "masked:2,2,4096,0"));
    }

    @Test
    public void clipKeepsEveryOpInside() throws IOException {
        // Each op is drawn alone and again after a clip of x 2..4 and y 1..2, upper bounds
        // exclusive.
        String[][] ops = {{"scale:0,0,6,4"}, {"turn:3,2,4096,16384"}, {"at:1,1"}, {"tile:0,0,6,4"}};
        for (String[] op : ops) {
            String[] whole = draw(6, 4, op);
            String[] clipped = draw(6, 4, "clip:2,1,5,3", op[0]);
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 6; x++) {
                    boolean inside = x >= 2 && x < 5 && y >= 1 && y < 3;
                    // Inside the clip the pixel must match the unclipped draw, and outside it must
                    // stay transparent.
                    assertEquals(op[0] + " " + x + "," + y, inside ? whole[y].charAt(x) : '.', clipped[y].charAt(x));
                }
            }
        }
    }

    @Test
    public void malformedOpsAreRefused() throws IOException {
        Object[] archive = CacheTest.archive(folder.newFolder(), "4", "7", CacheTest.container(0, SPRITE.length, SPRITE));
        SoftwareToolkit toolkit = new SoftwareToolkit(4, 2);
        // Both an unknown op name and a non-numeric argument make draw return false instead of
        // throwing.
        for (String op : new String[] {"spin", "at:1,x"}) {
            assertFalse(op, client.draw(toolkit, toolkit.createSprite(SpriteFrame.loadFrame(archive, 4, 7)), new String[] {null, null, null, null, null, null, op}));
        }
    }
}
