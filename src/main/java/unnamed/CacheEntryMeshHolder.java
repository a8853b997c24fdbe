/*
 * Collects a mesh in parallel arrays sized up front: load reads the counts, vertices and faces of
 * a cache group's file 0 as 16-bit values and fills the mesh through addVertex and addFace. rotate
 * then turns each vertex in place with fixed-point sine and cosine tables.
 */
package unnamed;

// A mesh being built: vertices, faces with their colour (packed HSL) and texture (-1 none), texture mappings.
final class CacheEntryMeshHolder {
    /**
     * Vertices added so far; the next addVertex writes at this index.
     */
    int count;
    /**
     * Set by load to the vertex count once all vertices are added.
     */
    int renderCount;
    /**
     * Faces added so far; the next addFace writes at this index.
     */
    int faceCount;
    /**
     * Only counted by addTextureMapping; no mapping data is kept.
     */
    int textureCount;
    int[] vertexX;
    int[] vertexY;
    int[] vertexZ;
    int[] faceA;
    int[] faceB;
    int[] faceC;
    short[] faceColour;
    short[] faceTexture;
    Object buildVertexData;
    Object buildFaceData;
    Object buildTextureData;

    /**
     * Sizes are fixed here: adding past them throws ArrayIndexOutOfBoundsException; textures
     * allocates nothing.
     */
    CacheEntryMeshHolder(int vertices, int faces, int textures) {
        this.vertexX = new int[vertices];
        this.vertexY = new int[vertices];
        this.vertexZ = new int[vertices];
        this.faceA = new int[faces];
        this.faceB = new int[faces];
        this.faceC = new int[faces];
        this.faceColour = new short[faces];
        this.faceTexture = new short[faces];
    }

    /**
     * Returns the new vertex's index, which faces then refer to.
     */
    final int addVertex(int x, int y, int z) {
        this.vertexX[this.count] = x;
        this.vertexY[this.count] = y;
        this.vertexZ[this.count] = z;
        return this.count++;
    }

    /**
     * Only the three indices, colour and texture are kept; type, priority and alpha are dropped.
     */
    final int addFace(int a, int b, int c, byte type, byte priority, short colour, byte alpha, short texture) {
        this.faceA[this.faceCount] = a;
        this.faceB[this.faceCount] = b;
        this.faceC[this.faceCount] = c;
        this.faceColour[this.faceCount] = colour;
        this.faceTexture[this.faceCount] = texture;
        return this.faceCount++;
    }

    final int addTextureMapping(short type, short p, short m, short scaleX, short scaleY, short scaleZ, byte rotation,
            byte direction, byte speed) {
        return this.textureCount++;
    }

    // Turns the vertices about z, then x, then y (16384 a turn).
    final void rotate(int roll, int pitch, int yaw) {
        for (int i = 0; i < this.count; i++) {
            int x = this.vertexX[i];
            int y = this.vertexY[i];
            int z = this.vertexZ[i];
            // t keeps the new x so the next line still uses the old x; >> 14 removes the
            // fixed-point scale, so a cosine of 16384 with sine 0 leaves x and y unchanged.
            int t = x * TrigTables.cosine[roll] - y * TrigTables.sine[roll] >> 14;
            y = x * TrigTables.sine[roll] + y * TrigTables.cosine[roll] >> 14;
            x = t;
            t = y * TrigTables.cosine[pitch] - z * TrigTables.sine[pitch] >> 14;
            z = y * TrigTables.sine[pitch] + z * TrigTables.cosine[pitch] >> 14;
            y = t;
            t = x * TrigTables.cosine[yaw] + z * TrigTables.sine[yaw] >> 14;
            z = z * TrigTables.cosine[yaw] - x * TrigTables.sine[yaw] >> 14;
            this.vertexX[i] = t;
            this.vertexY[i] = y;
            this.vertexZ[i] = z;
        }
    }

    // A model of the cache: group id, file 0 (README, "Models").
    static final CacheEntryMeshHolder load(Object[] archive, int id, int guard) {
        // File 0 of group id; a missing group or file returns null.
        byte[] data = BlockReader.read(0, archive, id, 0);
        if (data == null) {
            return null;
        }
        Object[] buffer = ArrayDecoder.wrap(data, new Object[3], 1);
        // Header: vertex count, then face count, each unsigned 16-bit.
        int vertices = BitReader.read(13, buffer);
        int faces = BitReader.read(13, buffer);
        CacheEntryMeshHolder mesh = new CacheEntryMeshHolder(vertices, faces, 0);
        for (int i = 0; i < vertices; i++) {
            // Arguments are read left to right as x, y, z; the short cast makes 0xFFFF read as -1.
            mesh.addVertex((short) BitReader.read(13, buffer), (short) BitReader.read(13, buffer), (short) BitReader.read(13, buffer));
        }
        for (int i = 0; i < faces; i++) {
            // Each face reads a, b, c, then colour, then texture; texture 0xFFFF becomes -1, no
            // texture.
            mesh.addFace(BitReader.read(13, buffer), BitReader.read(13, buffer), BitReader.read(13, buffer), (byte) 0,
                    (byte) 0, (short) BitReader.read(13, buffer), (byte) 0, (short) BitReader.read(13, buffer));
        }
        mesh.renderCount = mesh.count;
        return mesh;
    }
}
