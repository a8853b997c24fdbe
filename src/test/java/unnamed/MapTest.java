/*
 * Builds a small map cache on disk, loads it with client.loadMap, and checks the rendered map and
 * the region table against it. writeCache stores two regions with their tile files, two underlays,
 * one floor and one object record, each through put, which needs cache to be set first. Every map
 * test calls writeCache and then asks client.map for a region at 4 pixels a tile, giving an image
 * 256 pixels wide that at and tile read. The last test instead runs ScanlineEdges.renderEdges on
 * an 8 by 4 toolkit and spells out the filled pixels as text.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Expected opaque ARGB colours of the rendered map; each has alpha 0xFF.
     */
    private static final int RED = 0xFFB30C0C, GREY = 0xFF606060, LIGHT = 0xFFBDBDBD, WALL = 0xFFCC0000;

    /**
     * Root folder of the cache that writeCache builds. Each call sets it to a fresh temporary
     * folder, so put works only after that.
     */
    private File cache;

    private void put(String archive, String group, String file, byte[] data) throws IOException {
        // Wraps the bytes with CacheTest.container and stores them as entry file of group in the
        // folder named archive under cache.
        CacheTest.archive(new File(cache, archive), group, file, CacheTest.container(0, data.length, data));
    }

    // a record as Pool reads it: the slots, each null, boolean[], int[] or short[]
    private static byte[] record(Object... slots) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The slot count takes one byte, so more than 255 slots would wrap. Each slot then gets a
        // kind byte: 0 for null, 1 for boolean[] and 2 otherwise. A non-null slot is followed by
        // an unsigned short length and its values, one byte per boolean or four big-endian bytes
        // per int.
        out.write(slots.length);
        for (Object slot : slots) {
            out.write(slot == null ? 0 : slot instanceof boolean[] ? 1 : 2);
            if (slot instanceof boolean[]) {
                out.writeShort(((boolean[]) slot).length);
                for (boolean b : (boolean[]) slot)
                    out.write(b ? 1 : 0);
            } else if (slot != null) {
                out.writeShort(((int[]) slot).length);
                for (int i : (int[]) slot)
                    out.writeInt(i);
            }
        }
        return bytes.toByteArray();
    }

    private static int[] object(int icon, int red, int marker) {
        // Only fields 1, 12 and 37 are filled; the other 35 stay 0.
        int[] fields = new int[38];
        fields[1] = icon;
        fields[12] = red;
        fields[37] = marker;
        return fields;
    }

    // region 1: map chunk (0, 0), underlay 1 (red) left of x 32, 2 (grey) to x 55, then empty; a flat overlay
    // at (10, 10), shape 1 at (12, 10), a red wall with marker 7 at (20, 20). Region 2: chunk (1, 0), all red.
    // Both show the tiles 3200-3263 by 3200-3263.
    private void writeCache() throws IOException {
        cache = folder.newFolder();
        for (int id = 1; id <= 2; id++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBytes("t" + id + "\0r" + id + "\0");
            out.writeInt(0);
            out.writeInt(-1);
            out.write(new byte[] {1, 0, 0, 1, 0});
            // Eight shorts. The first four, 3200, 3200, 3263 and 3263, are the tile bounds both
            // regions share. The last four are the chunk bounds: 0, 0, 63, 63 for region 1 and 64,
            // 0, 127, 63 for region 2.
            for (int v : new int[] {3200, 3200, 3263, 3263, 64 * id - 64, 0, 64 * id - 1, 63})
                out.writeShort(v);
            put("regions", "0-", id + "", bytes.toByteArray());
            ByteArrayOutputStream tiles = new ByteArrayOutputStream();
            // An 8-byte header in which only the seventh byte, id - 1, differs between the
            // regions.
            tiles.write(new byte[] {2, 1, 2, 1, 1, 0, (byte) (id - 1), 0});
            // One byte per tile, with x outer and y inner, so tile (x, y) sits at offset 8 + x *
            // 64 + y. The byte is 0 everywhere in region 2 and for x below 32 in region 1, 4 for x
            // 32 to 55, and 62 << 2 = 248 from x 56.
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    tiles.write(id == 2 || x < 32 ? new byte[] {0} : x >= 56 ? new byte[] {(byte) (62 << 2)} : new byte[] {4});
            byte[] data = tiles.toByteArray();
            // Three tiles of region 1 take records longer than one byte, and every later offset
            // shifts. The stream is therefore rebuilt rather than patched in place.
            if (id == 1) {
                // Resetting is fine because data already holds the earlier bytes. The first 8, the
                // header, are copied back unchanged.
                tiles.reset();
                tiles.write(data, 0, 8);
                // Copies each tile byte from data at 8 + x * 64 + y, except at (10, 10), (12, 10)
                // and (20, 20). Those tiles get the 2-, 4- and 8-byte records for the flat
                // overlay, the shaped overlay and the wall.
                for (int x = 0; x < 64; x++)
                    for (int y = 0; y < 64; y++)
                        tiles.write(x == 10 && y == 10 ? new byte[] {2, 1} : x == 12 && y == 10 ? new byte[] {9, 1, 1, 1}
                                : x == 20 && y == 20 ? new byte[] {17, 1, 1, 0, 0, 0, 0, 0} : new byte[] {data[8 + x * 64 + y]});
                data = tiles.toByteArray();
            }
            // Tiles are stored as file 1-t1 or 2-t2, beside the region file named only by its id.
            put("tiles", "0-", id + "-t" + id, data);
        }
        // Underlay files 0 and 1 differ only in their first value, 255 or 0.
        put("underlays", "0", "0", record(new int[] {255, 0, 0, 0, 128, 0, 1}));
        put("underlays", "0", "1", record(new int[] {0, 0, 0, 0, 128, 0, 1}));
        put("floors", "0", "0", record(new int[] {0, -1, 0, 0, 0, 0, 0, 127, 0, -1}));
        // Of the object record's 16 slots, only two are set: slot 0 holds ten false booleans and
        // slot 1 holds the fields from object with marker 7.
        Object[] wall = new Object[16];
        wall[0] = new boolean[10];
        wall[1] = object(-1, 1, 7);
        put("objects", "0", "0", record(wall));
        // Loading must come last, once every file above is on disk.
        client.loadMap(cache);
    }

    private static int at(SoftwareToolkit map, int x, int y) {
        // Pixels are row-major and 256 wide: 64 tiles at 4 pixels each.
        return map.pixels()[y * 256 + x];
    }

    // the pixel at the middle of a tile of region 1, drawn at 4 pixels a tile
    private static int tile(SoftwareToolkit map, int x, int y) {
        // Flips y so that tile row 0 is at the bottom. For example, tile (26, 40) reads pixel
        // (105, 93), inside its block at x 104 to 107 and rows 92 to 95.
        return at(map, 4 * x + 1, 255 - 4 * y - 2);
    }

    @Test
    public void aRegionOfOneUnderlayIsOneColour() throws IOException {
        writeCache();
        int[] pixels = client.map(2, 4).pixels();
        for (int pixel : pixels)
            assertEquals(RED, pixel);
    }

    @Test
    public void underlaysBlendOverTenTilesAtTheirBorder() throws IOException {
        writeCache();
        SoftwareToolkit map = client.map(1, 4);
        // Tiles 26 and 37 keep their pure colours. Tile 31, next to the border at x 32, gets a
        // colour between red and grey in each channel.
        assertEquals(RED, tile(map, 26, 40));
        assertEquals(0xFF833C3C, tile(map, 31, 40));
        assertEquals(GREY, tile(map, 37, 40));
    }

    @Test
    public void overlaysCoverTheirTilesFlatOrByShape() throws IOException {
        writeCache();
        SoftwareToolkit map = client.map(1, 4);
        // Scans x 36 to 55 and rows 208 to 219 around tiles (10, 10) and (12, 10), which cover x
        // 40 to 43 and 48 to 51 over rows 212 to 215. The shaped tile is lit only where x - 48 <=
        // y - 212, its lower-left half including the diagonal. Every other pixel shows the red
        // underlay.
        for (int x = 36; x < 56; x++)
            for (int y = 208; y < 220; y++)
                assertEquals(x + "," + y, x >= 40 && x < 44 && y >= 212 && y < 216 ? LIGHT
                        : x >= 48 && x < 52 && y >= 212 && y < 216 && x - 48 <= y - 212 ? LIGHT : RED, at(map, x, y));
    }

    @Test
    public void emptyTilesAreACheckerboardOfFourTiles() throws IOException {
        writeCache();
        SoftwareToolkit map = client.map(1, 4);
        // Tiles are empty from x 56. Tile (56, 0) is black, while tiles four away in x or in y,
        // (60, 0) and (56, 4), take the other colour. Tile 55 is still grey underlay.
        assertEquals(0xFF000000, tile(map, 56, 0));
        assertEquals(0xFF4B5368, tile(map, 60, 0));
        assertEquals(0xFF4B5368, tile(map, 56, 4));
        assertEquals(GREY, tile(map, 55, 0));
    }

    @Test
    public void wallsDrawOnTheirEdgeAndMarkersAtTheirTile() throws IOException {
        writeCache();
        SoftwareToolkit map = client.map(1, 4);
        // Tile (20, 20) spans x 80 to 83 and rows 172 to 175. The wall colours only column 80, its
        // left edge, and column 81 beside it stays red.
        for (int y = 172; y < 176; y++) {
            assertEquals(WALL, at(map, 80, y));
            assertEquals(RED, at(map, 81, y));
        }
        Object[] markers = SceneRenderer.getSceneFrame(map);
        // The first list entry's buffer[0] holds the marker. Its 80 is 4 * 20, and its 176 is 256
        // - 4 * 20.
        int[] marker = (int[]) ((RequestBuffer) ListUtil.first(false, markers)).buffer[0];
        assertArrayEquals(new int[] {7, 80, 176}, new int[] {marker[0], marker[4], marker[2]});
        assertNull(ListNext.next(0, markers));
    }

    @Test
    public void regionsAtATileStayInTheTable() throws IOException {
        writeCache();
        // 3210 lies inside 3200 to 3263, so both regions are found, in id order.
        Object[] list = SceneRenderer.collectRegionsAt(3210, 3210);
        assertSame(SceneRenderer.getRegionAt(1), ((ThreadState) ListAdder.first(list)).value);
        assertSame(SceneRenderer.getRegionAt(2), ((ThreadState) ListAdder.next(list)).value);
        assertNull(ListAdder.next(list));
        // 3264 is just past the shared bounds, so the result starts with null.
        assertNull(SceneRenderer.collectRegionsAt(3264, 3210)[0]);
        // 3263 still counts as inside. Region 1 is returned even though region 2 covers the tile
        // too.
        assertSame(SceneRenderer.getRegionAt(1), SceneRenderer.findVisibleRegion(3263, 3263));
    }

    private static String fill(int[] points, int[] offsets, int[] widths) {
        SoftwareToolkit toolkit = new SoftwareToolkit(8, 4);
        ScanlineEdges.renderEdges(toolkit, points, 0xFFFFFFFF, offsets, widths);
        StringBuilder rows = new StringBuilder();
        // Writes the 8 by 4 target as four rows joined by '/', with '.' for a 0 pixel and '#' for
        // any other.
        for (int i = 0; i < 32; i++)
            rows.append(i % 8 == 0 && i > 0 ? "/" : "").append(toolkit.pixels()[i] == 0 ? '.' : '#');
        return rows.toString();
    }

    @Test
    public void polygonsFillTheirRowsWithinTheRowMask() {
        int[] rectangle = {1, 0, 6, 0, 6, 3, 1, 3};
        // The rectangle from x 1 to 6 and y 0 to 3 fills x 1 to 5 on rows 0 to 2; its right column
        // and bottom row are left out.
        assertEquals(".#####../.#####../.#####../........", fill(rectangle, null, null));
        // Triangle (4, 0), (7, 3), (1, 3): row 1 fills x 3 and 4, row 2 fills x 2 to 5, and rows 0
        // and 3 stay empty.
        assertEquals("......../...##.../..####../........", fill(new int[] {4, 0, 7, 3, 1, 3}, null, null));
        // With offsets {2, 0, 0, 0} and widths {2, 8, 0, 0}, row 0 is cut to x 2 and 3. Row 1
        // allows the whole width and keeps the rectangle's x 1 to 5. Rows 2 and 3 allow nothing.
        assertEquals("..##..../.#####../......../........", fill(rectangle, new int[] {2, 0, 0, 0}, new int[] {2, 8, 0, 0}));
    }
}
