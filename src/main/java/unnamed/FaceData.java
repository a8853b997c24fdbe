/*
 * Plain field holder for one face; textureId starts at -1.
 */
package unnamed;

final class FaceData {
    short vertexIndex1;
    short vertexIndex2;
    short vertexIndex3;
    byte renderType;
    short colorBase;
    short colorOffset;
    int textureId = -1;
}
