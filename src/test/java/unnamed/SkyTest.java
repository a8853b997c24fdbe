package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // a 200x150 toolkit seen through a camera at the origin, as client sky makes it (the shared sphere and
    // textures belong to the toolkit that made them)
    private static SoftwareToolkit toolkit(int viewDistance) {
        ShadowedModel.releaseStatics();
        SoftwareToolkit toolkit = new SoftwareToolkit(200, 150);
        Object[] projection = toolkit.createProjection();
        Projection.build(100, viewDistance, viewDistance, 75, 50000.0f, 200, 50.0f, projection, 0, 150, 1.0f);
        toolkit.setProjection(projection);
        return toolkit;
    }

    private static int[] draw(SoftwareToolkit toolkit, ShadowedModel body, ShadowedModel light) {
        assertTrue(body.updateAngles(0, 0, 0, 512));
        assertTrue(body.isReady(toolkit, light));
        // Cleared to opaque black, so pixels the body does not reach read 0xff000000.
        toolkit.r(0, 0, 200, 150, 0xff000000, 0);
        body.drawShadowSprite(toolkit, 0, 0, 200, 150, 0, 0, 0, 0, 0, 255);
        return toolkit.pixels();
    }

    // distance sqrt(300² + 200² + 1000²) = 1063, radius 100 * 256 / 1063 = 24, sprite 32;
    // direction (72, 48, -240) of 256: asin(48 / 256) and atan2(72, 240) in 16384ths of a turn
    @Test
    public void updateAnglesGivesRadiusSizeAndTheDirectionsAngles() {
        ShadowedModel body = new ShadowedModel(1, 0, 300, 200, -1000, 100, 0, false, 0, 0, 0);
        assertTrue(body.updateAngles(0, 0, 0, 256));
        // sqrt(90000 + 40000 + 1000000) = sqrt(1130000) = 1063.
        assertEquals(1063, body.distance);
        assertArrayEquals(new int[] {24, 32, 760, 491}, new int[] {body.shadowRadius, body.sizePixels, body.angleX, body.angleY});
        ShadowedModel fixed = new ShadowedModel(1, 0, 1, 1, -1, 100, 0, true, 0, 0, 0);
        assertTrue(fixed.updateAngles(0, 0, 0, 512));
        // With the fixed flag the radius does not follow the distance: 50 here, though the body
        // sits under 2 units away.
        assertArrayEquals(new int[] {50, 64, 2048, 1594}, new int[] {fixed.shadowRadius, fixed.sizePixels, fixed.angleX, fixed.angleY});
        assertFalse(new ShadowedModel(1, 0, 0, 0, -10000, 100, 0, false, 0, 0, 0).updateAngles(0, 0, 0, 512));
    }

    // a quarter turn about z takes x to y: the axes at [11] [3] [8], [0] [2] [7], [1] [4] [10]
    @Test
    public void matrixBuildersMakeAQuarterTurnAboutZ() {
        float[] expected = new float[12];
        expected[3] = 1.0f;
        expected[0] = -1.0f;
        expected[10] = 1.0f;
        Object[] quaternion = MatrixFactory.create(new Object[2], (byte) 107);
        float half = (float) Math.sqrt(0.5);
        MatrixHelper.buildRotationMatrix(half, 8896, half, 0.0f, 0.0f, quaternion);
        // Both halves are sqrt(0.5), a quarter turn.
        assertArrayEquals(expected, (float[]) quaternion[0], 1e-6f);
        Object[] turned = MatrixFactory.create(new Object[2], (byte) 107);
        // The same turn built from an angle after a translation of 5: the rotation part matches
        // the quaternion's and the 5 lands at [6].
        MatrixOps.translate(5.0f, 0, 0, 0.0f, turned);
        MatrixOps.rotateMatrix((float) (Math.PI / 2), (byte) -45, 1.0f, 0.0f, turned, 0.0f);
        expected[6] = 5.0f;
        assertArrayEquals(expected, (float[]) turned[0], 1e-6f);
    }

    // the halo texture A's red gives the sprite's alpha: opaque within 45/64 of its half size, none at its edge
    @Test
    public void bodyIsRoundWithASoftEdgeAtItsProjectedPlace() {
        int[] pixels = draw(toolkit(512), new ShadowedModel(1, 0, 0, 0, -1000, 100, 0xff8000, false, 0, 0, 0), null);
        // radius 51 about (100, 75): drawn over x 75..125, y 50..100
        assertEquals(0xffffffff, pixels[75 * 200 + 100]);
        // x 74 and 126 lie just outside x 75-125, and (75, 50) is a corner of that square outside
        // the round body.
        assertEquals(0xff000000, pixels[75 * 200 + 74]);
        assertEquals(0xff000000, pixels[75 * 200 + 126]);
        assertEquals(0xff000000, pixels[50 * 200 + 75]);
        int rim = pixels[75 * 200 + 123];
        // x 123 lies 23 pixels from the centre, near the rim: partly faded, its red under 0x80 and
        // its blue lower still.
        assertTrue(Integer.toHexString(rim), (rim >> 16 & 255) > 0 && (rim >> 16 & 255) < 0x80 && (rim & 255) < (rim >> 16 & 255));
    }

    @Test
    public void bodyLitFromItsRightIsBrighterOnItsRight() {
        int[] pixels = draw(toolkit(512), new ShadowedModel(1, 0, 0, 0, -1000, 100, 0xff8000, false, 0, 0, 0),
                new ShadowedModel(1, 0, -5000, 0, -1000, 0, 0, false, 0, 0, 0));
        // 12 pixels on each side of the centre: the blue at x 112 must beat the blue at x 88 by
        // more than 64.
        assertTrue((pixels[75 * 200 + 112] & 255) > (pixels[75 * 200 + 88] & 255) + 64);
    }

    @Test
    public void modelBodyOfTheCacheDrawsAndAMissingOneDoesNot() throws IOException {
        // a square of two faces, red (HSL 960), no texture
        ByteBuffer model = ByteBuffer.allocate(4 + 4 * 6 + 2 * 10).putShort((short) 4).putShort((short) 2);
        for (int[] v : new int[][] {{-64, -64}, {64, -64}, {64, 64}, {-64, 64}}) {
            model.putShort((short) v[0]).putShort((short) v[1]).putShort((short) 0);
        }
        model.putShort((short) 0).putShort((short) 1).putShort((short) 2).putShort((short) 960).putShort((short) -1);
        model.putShort((short) 0).putShort((short) 2).putShort((short) 3).putShort((short) 960).putShort((short) -1);
        Archives.models = CacheTest.archive(folder.newFolder(), "5", "0", CacheTest.container(0, model.capacity(), model.array()));
        ShadowedModel body = new ShadowedModel(2, 5, 0, 0, -1000, 100, 0xffffff, false, 0, 0, 0);
        int[] pixels = draw(toolkit(512), body, null);
        // lit face on: ambient 64 / 256 and all of the light, red held at 255
        int red = Frames.colorTable[960] >> 16 & 255;
        // Red is 5/4 of the table's, capped at 255; green stays under 64.
        assertEquals(Math.min(255, red * 5 / 4), pixels[75 * 200 + 100] >> 16 & 255);
        assertTrue(Integer.toHexString(pixels[75 * 200 + 100]), (pixels[75 * 200 + 100] >> 8 & 255) < 64);
        // File 6 is not in archive 5: the angles still work out but the body never becomes ready.
        ShadowedModel missing = new ShadowedModel(2, 6, 0, 0, -1000, 100, 0xffffff, false, 0, 0, 0);
        assertTrue(missing.updateAngles(0, 0, 0, 512));
        assertFalse(missing.isReady(toolkit(512), null));
    }

    // radius 84 * 256 / 300 = 71, sprite 128: on a 100x100 target as on the middle of a 300x300 one, where it fits
    @Test
    public void aBodyWhoseSpriteIsLargerThanTheTargetIsDrawnWhole() throws IOException {
        int[][] pixels = new int[2][];
        for (int i = 0; i < 2; i++) {
            // Each run builds its own toolkit, so the shared sphere is released first.
            ShadowedModel.releaseStatics();
            File out = folder.newFile();
            // Target 100x100, then 300x300; a body of radius 84 at distance 300, seen with a view
            // distance of 256.
            client.main(new String[] {"sky", folder.getRoot().getPath(), out.getPath(), 100 + 200 * i + "x" + (100 + 200 * i), "256", "1", "0", "0",
                "0", "-300", "84", "ff8000"});
            // The 300x300 run is read at (100, 100), its middle 100x100, to set beside the whole
            // 100x100 run.
            pixels[i] = ImageIO.read(out).getRGB(100 * i, 100 * i, 100, 100, null, 0, 100);
        }
        assertEquals(0xffffffff, pixels[0][50 * 100 + 50]);
        // the sphere is rendered on targets of other sizes: its shading may differ by a little
        for (int p = 0; p < pixels[0].length; p++) {
            for (int shift = 0; shift < 32; shift += 8) {
                // Each 8-bit channel may differ by up to 16.
                assertEquals(pixels[1][p] >> shift & 255, pixels[0][p] >> shift & 255, 16);
            }
        }
    }
}
