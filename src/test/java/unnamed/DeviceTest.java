/*
 * Tests graphics-device behaviour through returned records and a text log of "OpenGL ..." and
 * renderer calls printed to standard output. Tests that read the log swap System.out for a buffer
 * and restore it in a finally block. They cover texture target and size, fog parameters,
 * framebuffer colour attachments, and a ground mesh drawn by a client run in a separate JVM.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DeviceTest {

    /**
     * Decodes an all-zero frame of 4 bytes per pixel, using a device record with the two given
     * flags, and keeps the first three ints of the texture record: target, width, height.
     */
    private static int[] texture(int width, int height, boolean npot, boolean rect) {
        Object[] made = FrameCodec.decodeFrame(new byte[4 * width * height], width, height, false, null, (byte) 100, null,
                client.deviceRecord(npot, rect), null);
        return Arrays.copyOf((int[]) made[0], 3);
    }

    @Test
    public void textureTargetAndSize() {
        // 3553 is GL_TEXTURE_2D and 34037 GL_TEXTURE_RECTANGLE. Without either flag, 6x3 is
        // rounded up to 8x4; with only the rect flag it keeps 6x3 under the rectangle target; with
        // the npot flag it keeps 6x3 as a 2D texture.
        assertArrayEquals(new int[] {3553, 8, 4}, texture(8, 4, false, false));
        assertArrayEquals(new int[] {3553, 8, 4}, texture(6, 3, false, false));
        assertArrayEquals(new int[] {34037, 6, 3}, texture(6, 3, false, true));
        assertArrayEquals(new int[] {3553, 6, 3}, texture(6, 3, true, true));
    }

    @Test
    public void fogStartsAtAQuarterAndAnEighthBeforeTheFarPlane() {
        // Slots 2 and 11 of the record's float array are set to 200 and 1000, giving the 800 span
        // used in the expected line.
        Object[] toolkit = client.deviceRecord(false, false);
        ((float[]) toolkit[39])[2] = 200;
        ((float[]) toolkit[39])[11] = 1000;
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            ShaderParams.applyLightParams(new Object[] {toolkit, new boolean[] {false, false, false, true}}, (byte) 119);
        } finally {
            System.setOut(out);
        }
        // 1000 - 800 / 4, 1000 - 800 / 8, 256 / 1024, 51 / 255
        assertTrue(log.toString().startsWith("OpenGL glProgramLocalParameter4fARB 34336 0 800.0 900.0 0.25 0.2\n"));
    }

    @Test
    public void framebufferKeysFollowItsColourTargets() {
        // The record needs an int[3] of keys in slot 2, a one-flag array in slot 4 and four
        // attachment slots in slot 5.
        Object[] framebuffer = {null, null, new int[3], null, new boolean[1], new Object[4][], null};
        Object[] texture = {new int[] {3553, 16, 8, 1}};
        RegionLoader.updateTileFlags(-100, new ArrayTask(texture), 2, framebuffer);
        assertArrayEquals(new int[] {16, 4, 8}, (int[]) framebuffer[2]);
        assertSame(texture, ((Object[][]) framebuffer[5])[2]);
        // A 16x8 target is still attached in slot 2, so attaching an 8x8 texture in slot 1 must
        // throw.
        try {
            RegionLoader.updateTileFlags(-100, new ArrayTask(new Object[] {new int[] {3553, 8, 8, 2}}), 1, framebuffer);
            fail();
        } catch (RuntimeException sizes) {
        }
        // Detaching the only colour target resets every key to zero and empties its slot.
        RegionLoader.updateTileFlags(-100, null, 2, framebuffer);
        assertArrayEquals(new int[] {0, 0, 0}, (int[]) framebuffer[2]);
        assertNull(((Object[][]) framebuffer[5])[2]);
    }

    @Test
    public void aTextureIsAttachedUnderItsOwnTarget() {
        // With the slot-4 flag set, attaching and detaching are issued as framebuffer calls, and
        // the log shows them.
        Object[] framebuffer = {null, null, new int[3], null, new boolean[] {true}, new Object[4][], null};
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            RegionLoader.updateTileFlags(-100, new ArrayTask(new Object[] {new int[] {34037, 6, 3, 5}}), 1, framebuffer);
            RegionLoader.updateTileFlags(-100, null, 1, framebuffer);
        } finally {
            System.setOut(out);
        }
        // 36160 is GL_FRAMEBUFFER_EXT and 36065 GL_COLOR_ATTACHMENT1_EXT, matching slot 1. The
        // rectangle texture is attached under its own target 34037, and detaching writes texture 0
        // under 3553.
        assertTrue(log.toString().contains("OpenGL glFramebufferTexture2DEXT 36160 36065 34037 5 0\n"));
        assertTrue(log.toString().endsWith("OpenGL glFramebufferTexture2DEXT 36160 36065 3553 0 0\n"));
    }

    @Test
    public void groundMeshCornersAreItsTrianglesVertices() throws Exception {
        // The child JVM gets the same classpath and native library path, so "unnamed.client device
        // d3d 4 2" runs with this build's classes.
        String[] command = {System.getProperty("java.home") + "/bin/java", "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "unnamed.client", "device", "d3d", "4", "2"};
        Process process = new ProcessBuilder(command).start();
        // All output is read before waitFor, so a full pipe cannot block the child.
        List<String> log = Arrays.asList(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"));
        assertEquals(0, process.waitFor());
        // triangles 0,1,2 and 0,2,3 of a tile's corners
        assertTrue(log.contains("ModelRenderer NA 2 0 1 {0,128,128,0,128,0} {10,20,30,10,30,40} {0,0,128,0,128,128} {100,110,120,100,120,130}"
                + " {-1,-1,-1,-1,-1,-1} {1000,1000,1000,2000,2000,2000} {1,1,1,2,2,2} {0,0,0,0,0,0} 6 5 4 0"));
        assertTrue(log.contains("read back 4x2 as drawn"));
    }
}
