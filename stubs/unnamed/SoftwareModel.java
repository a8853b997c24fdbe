// Stand-in for the software renderer's model (ToolkitModel): fills each face of the mesh in its flat colour,
// lit on the side facing the camera by the toolkit's ambient light and its one directional light, nearest face in front (the toolkit's depth
// buffer). Textures aren't drawn.
package unnamed;

/**
 * render takes each of the mesh's renderCount vertices through the given matrix record, then the
 * toolkit's camera transform, then toScreen, and hands each face's three screen points to the
 * toolkit's depth-tested fillTriangle; faces with a zero-length normal are skipped. The bound
 * methods give the largest coordinate with sign 1 and the smallest with -1, and 0 for an empty
 * mesh. duplicate shares the mesh and copies only the texture ids, which DA swaps in place.
 */
final class SoftwareModel extends ToolkitModel {
    private final SoftwareToolkit toolkit;
    private final CacheEntryMeshHolder mesh;
    private final int ambient;
    private final int contrast;
    private final short[] textures;

    SoftwareModel(SoftwareToolkit toolkit, CacheEntryMeshHolder mesh, int ambient, int contrast, short[] textures) {
        this.toolkit = toolkit;
        this.mesh = mesh;
        this.ambient = ambient;
        this.contrast = contrast;
        this.textures = textures;
    }

    @Override
    final ToolkitModel duplicate(byte flags, int functions, boolean shared) {
        return new SoftwareModel(this.toolkit, this.mesh, this.ambient, this.contrast, this.textures.clone());
    }

    @Override
    final void DA(short from, short to) {
        for (int i = 0; i < this.mesh.faceCount; i++) {
            if (this.textures[i] == from) {
                this.textures[i] = to;
            }
        }
    }

    private int bound(int[] values, int sign) {
        int bound = this.mesh.renderCount == 0 ? 0 : values[0] * sign;
        for (int i = 1; i < this.mesh.renderCount; i++) {
            bound = Math.max(bound, values[i] * sign);
        }
        return bound * sign;
    }

    @Override
    final int RA() {
        return this.bound(this.mesh.vertexX, 1);
    }

    @Override
    final int LA() {
        return this.bound(this.mesh.vertexX, -1);
    }

    @Override
    final int N() {
        return this.bound(this.mesh.vertexY, 1);
    }

    @Override
    final int pa() {
        return this.bound(this.mesh.vertexY, -1);
    }

    @Override
    final int da() {
        return this.bound(this.mesh.vertexZ, -1);
    }

    @Override
    final void render(Object[] matrix, Object[] picking, int flags) {
        int count = this.mesh.renderCount;
        float[][] eye = new float[count][3];
        float[][] screen = new float[count][4];
        float[] world = new float[3];
        for (int i = 0; i < count; i++) {
            SoftwareToolkit.transform(matrix, this.mesh.vertexX[i], this.mesh.vertexY[i], this.mesh.vertexZ[i], world);
            SoftwareToolkit.transform(this.toolkit.getCameraTransform(), world[0], world[1], world[2], eye[i]);
            this.toolkit.toScreen(eye[i], screen[i]);
        }
        float[] light = this.toolkit.lightDirection;
        boolean orthographic = ((float[]) this.toolkit.getProjection()[1])[15] != 0.0f;
        for (int f = 0; f < this.mesh.faceCount; f++) {
            float[] a = eye[this.mesh.faceA[f]];
            float[] b = eye[this.mesh.faceB[f]];
            float[] c = eye[this.mesh.faceC[f]];
            float nx = (b[1] - a[1]) * (c[2] - a[2]) - (b[2] - a[2]) * (c[1] - a[1]);
            float ny = (b[2] - a[2]) * (c[0] - a[0]) - (b[0] - a[0]) * (c[2] - a[2]);
            float nz = (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
            float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length == 0.0f) {
                continue;
            }
            if (orthographic ? nz > 0.0f : nx * a[0] + ny * a[1] + nz * a[2] > 0.0f) {
                length = -length;
            }
            float diffuse = Math.max(0.0f, -(nx * light[0] + ny * light[1] + nz * light[2]) / length)
                    * this.toolkit.lightIntensity * this.contrast / 768.0f;
            int colour = Frames.colorTable[this.mesh.faceColour[f] & 0xffff];
            int argb = 0xff000000;
            for (int shift = 0; shift < 24; shift += 8) {
                float level = this.toolkit.ambient * this.ambient / 256.0f + diffuse * (this.toolkit.lightRgb >> shift & 255) / 255.0f;
                argb |= Math.min(255, (int) ((colour >> shift & 255) * level)) << shift;
            }
            this.toolkit.fillTriangle(screen[this.mesh.faceA[f]], screen[this.mesh.faceB[f]], screen[this.mesh.faceC[f]], argb);
        }
    }

    // the slots, all at the model's origin
    Object[][] emitterSlots;
    Object[][] effectorSlots;

    @Override
    final Object[][] solidLayers() {
        return this.emitterSlots;
    }

    @Override
    final Object[][] alphaLayers() {
        return this.effectorSlots;
    }

    @Override
    final void apply(Object[] matrix) {
        float[] values = (float[]) matrix[0];
        for (Object[][] slots : new Object[][][] {this.emitterSlots, this.effectorSlots}) {
            for (int i = 0; slots != null && i < slots.length; i++) {
                int[] slot = (int[]) slots[i][1];
                slot[0] = (int) values[5];
                slot[1] = (int) values[6];
                slot[3] = (int) values[9];
            }
        }
    }
}
