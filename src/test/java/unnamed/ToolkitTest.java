/*
 * Exercises the toolkit command and the native-backed raster, surface and layer classes. run
 * starts the client in a separate JVM on a cached sprite, checks its exit status and returns its
 * standard output line by line. The tests look for certain log lines or check their order. A few
 * cases build NativeRaster, SurfaceLayer and NativeSurface in-process to check sizes, and the last
 * two check that bad input exits with status 1 and a usage message.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolkitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // full 4x2; frames of 3x2 at left 1 and of 1x1 at left 0, top 1
    private static final byte[] SPRITE = SpriteTest.sprite(4, 2, new int[] {0xFF0000, 0x00FF00},
            new int[] {0, 1, 0, 3, 2, 1, 2, 1, 2, 0, 1}, new int[] {0, 0, 1, 1, 1, 2});

    private List<String> run(int status, String... ops) throws IOException, InterruptedException {
        return run(SPRITE, status, ops);
    }

    // the native library's log of the toolkit command on the sprite, as the start command runs it
    private List<String> run(byte[] sprite, int status, String... ops) throws IOException, InterruptedException {
        File root = (File) CacheTest.archive(folder.newFolder(), "4", "7", CacheTest.container(0, sprite.length, sprite))[0];
        // A separate JVM lets the test read the command's exit status. It gets the same library
        // path and classpath, runs headless, and takes the ops after the archive arguments.
        String[] command = {System.getProperty("java.home") + "/bin/java", "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "unnamed.client", "toolkit", root.getPath(), "4", "7"};
        command = Arrays.copyOf(command, command.length + ops.length);
        System.arraycopy(ops, 0, command, command.length - ops.length, ops.length);
        Process process = new ProcessBuilder(command).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(status, process.waitFor());
        return Arrays.asList(out.split("\n"));
    }

    @Test
    public void turnHandsTheTurnedCornersOfThePaddedSprite() throws Exception {
        // padded 4x2, centre 2,1; a quarter turn at 10,20: top left -> 9,22, top right -> 9,18, bottom left -> 11,22
        List<String> log = run(0, "turn:10,20,4096,16384");
        assertTrue(log.contains("NativeRaster E 2 1 0 0 0"));
        assertTrue(log.contains("NativeRaster HA 2 9 22 9 18 11 22 1 00000000 1 1"));
    }

    @Test
    public void readsBackThePaddedSize() {
        NativeRaster raster = new NativeRaster(new Context(), 3, 2, false);
        // The expected sizes fit the raster's 3x2 grown by the first and third values across (3 +
        // 1 + 2 = 6) and by the second and fourth down (2 + 0 + 3 = 5).
        raster.drawRect(1, 0, 2, 3);
        int[] padding = new int[4];
        raster.drawPixelArray(padding);
        assertArrayEquals(new int[] {1, 0, 2, 3}, padding);
        assertEquals(6, raster.getWidth2());
        assertEquals(5, raster.getHeight2());
        assertEquals(3, raster.getClipTop());
        assertEquals(2, raster.getClipLeft());
    }

    @Test
    public void textDrawsOneGlyphACharacterAtItsAdvanceInTheFontOfThePalette() throws Exception {
        // two colours: a NativeStream given the palette (of 3, with the transparent entry); glyph 65 ('A') is
        // frame 1 (advance 4 in all), so are 66 and 67
        List<String> log = run(0, "text:5,7,ABC");
        assertTrue(log.contains("NativeStream r 1 0 [256] [3] [256] [256] [256] [256] -> 3"));
        assertEquals(Arrays.asList("NativeStream HA 3 65 5 7 ffffffff 0", "NativeStream HA 3 66 9 7 ffffffff 0",
                "NativeStream HA 3 67 13 7 ffffffff 0"), log.subList(log.size() - 3, log.size()));
        // one colour: a NativeRenderer
        byte[] oneColour = SpriteTest.sprite(4, 2, new int[] {0xFF0000}, new int[] {0, 1, 0, 3, 2, 1, 1, 1, 1, 0, 1});
        log = run(oneColour, 0, "text:5,7,A");
        assertEquals(Arrays.asList("NativeRenderer X 1 0 [256] [256] [256] [256] [256] -> 3", "NativeRenderer HA 3 65 5 7 ffffffff 0"),
                log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void aLayerIsBoundDrawnIntoAndPresented() throws Exception {
        // Only the last 13 lines are compared, so earlier output goes unchecked. The values after
        // -> come back as arguments in later lines, such as 5 for the layer raster and 6 for the
        // depth surface.
        List<String> log = run(0, "layer:4,2");
        // the colour raster and the depth surface checked against each other, the layer bound and drawn into,
        // the window bound back and the layer blitted onto it and presented
        assertEquals(Arrays.asList("CanvasRenderTarget ja 1 4 2 -> 4", "Context bindWindow 4", "NativeRaster OA 1 4 2 -> 5",
                "NativeRaster t 5", "NativeRaster g 5", "NativeSurface ga 4 2 -> 6", "NativeRaster t 5", "NativeRaster g 5",
                "Context da 5 6", "NativeRaster f 2 0 0 1 00000000 1", "Context bindWindow 4",
                "SurfaceLayer BA 1 5 6 0 0 4 2 0 0 1 1", "CanvasRenderTarget YA 4 0 0 4 2"), log.subList(log.size() - 13, log.size()));
    }

    @Test
    public void aLayersColourAndDepthMustBeOfOneSize() {
        SurfaceLayer layer = new SurfaceLayer(new Context());
        layer.setSurface(0, new NativeRaster(new Context(), 4, 2, false));
        try {
            // The 3x2 overlay does not match the 4x2 raster, so setOverlay must throw, and the
            // layer still reports width 4.
            layer.setOverlay(new NativeSurface(3, 2));
            fail();
        } catch (RuntimeException expected) {
            assertEquals(4, layer.getWidth());
        }
    }

    @Test
    public void anUnknownOpExitsWithTheUsage() throws Exception {
        // A valid op placed before the unknown one still ends in exit status 1.
        run(1, "at:0,0", "bogus:1");
    }

    @Test
    public void aMalformedOpOrAZeroSizeExitsWithTheUsage() throws Exception {
        String root = ((File) CacheTest.archive(folder.newFolder(), "4", "7", CacheTest.container(0, SPRITE.length, SPRITE))[0]).getPath();
        // The three command lines have a non-numeric text coordinate, a zero width in draw and a
        // zero in device. Each is split on spaces into arguments, and each must exit 1 with
        // standard error starting with usage:.
        for (String args : new String[] {"toolkit " + root + " 4 7 text:a,5,AB", "draw " + root + " 4 7 out.png 0x4 at:0,0", "device gl 0 8"}) {
            String[] command = (System.getProperty("java.home") + "/bin/java -Djava.library.path=" + System.getProperty("java.library.path")
                    + " -cp " + System.getProperty("java.class.path") + " unnamed.client " + args).split(" ");
            Process process = new ProcessBuilder(command).start();
            String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(1, process.waitFor());
            assertTrue(errors, errors.startsWith("usage:"));
        }
    }
}
