package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LightsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // a diamond of tiles: the middle one of the first and last rows, all three of the middle row
    static final int[] DIAMOND = {0x0101, 0x0003, 0x0101};
    /**
     * A span holds a row's first column in the high byte and its tile count in the low byte. For
     * example, 0x0101 is column 1 alone and 0x0003 is columns 0 to 2.
     */
    static final int[] SQUARE = {0x0003, 0x0003, 0x0003};

    // An 8×8 map of 128-unit tiles; splits are {level, x, y, kind}, lights {level, x, y, radius} with their spans.
    private String lights(int[][] splits, int[][] lights, int[]... spans) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Written big-endian: map width and height, a byte 7, then the splits and the lights with
        // their spans.
        out.writeShort(8);
        out.writeShort(8);
        out.writeByte(7);
        out.writeShort(splits.length);
        for (int[] split : splits) {
            out.writeByte(split[0]);
            out.writeShort(split[1]);
            out.writeShort(split[2]);
            out.writeByte(split[3]);
        }
        out.writeShort(lights.length);
        for (int i = 0; i < lights.length; i++) {
            out.writeByte(lights[i][0]);
            for (int j = 1; j < 4; j++) {
                out.writeShort(lights[i][j]);
            }
            for (int span : spans[i]) {
                out.writeShort(span);
            }
        }
        byte[] set = bytes.toByteArray();
        // The set is stored uncompressed as file 1 of group 5, the same ids passed to the client
        // below.
        CacheTest.archive(folder.getRoot(), "5", "1", CacheTest.container(0, set.length, set));
        PrintStream was = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            client.main(new String[] {"lights", folder.getRoot().getPath(), "5", "1"});
        } finally {
            System.setOut(was);
        }
        return printed.toString().replace("\r", "");
    }

    @Test
    public void aLightOverPlainTilesIsDrawnOnce() throws IOException {
        // centred on tile (3, 3) with a radius of one tile: tiles 2..4 each way
        assertEquals("light 0 level 1\n010\n111\n010\n", lights(new int[0][], new int[][] {{1, 448, 448, 128}}, DIAMOND));
        // Shadows are rendered after loading, and the light leaves exactly one mask on level 1.
        ShadowRenderer.renderShadows();
        assertEquals(1, ((SoftwareGround) HeightLayers.layers[1]).masks.size());
    }

    @Test
    public void aSplitTileAtASpansEndTakesTheShapeOfItsKindAndSide() throws IOException {
        // the middle row's ends, (2, 3) and (4, 3), each next to a row that doesn't reach past it
        int[][] splits = {{0, 2, 3, 1}, {1, 4, 3, 1}, {2, 4, 3, 2}, {3, 2, 3, 2}};
        // Printed tiles: 0 is outside the light and 1 is plain. At the middle row's ends, kind 1
        // prints 2 on the left and 4 on the right, and kind 2 prints 5 on the left and 3 on the
        // right.
        int[][] lights = {{0, 448, 448, 128}, {1, 448, 448, 128}, {2, 448, 448, 128}, {3, 448, 448, 128}};
        assertEquals("light 0 level 0\n010\n211\n010\nlight 1 level 1\n010\n114\n010\n"
                + "light 2 level 2\n010\n113\n010\nlight 3 level 3\n010\n511\n010\n",
                lights(splits, lights, DIAMOND, DIAMOND, DIAMOND, DIAMOND));
    }

    /**
     * 64 is the middle of tile 0 and 960 the middle of tile 7. The spans therefore reach tiles -1
     * and 8, off the 8x8 map, and those rows and columns print as 0.
     */
    @Test
    public void theMapsEdgesCutALight() throws IOException {
        // one light a tile past the top left corner, one a tile past the bottom right one
        assertEquals("light 0 level 0\n000\n011\n011\nlight 1 level 0\n110\n110\n000\n",
                lights(new int[0][], new int[][] {{0, 64, 64, 128}, {0, 960, 960, 128}}, SQUARE, SQUARE));
    }
}
