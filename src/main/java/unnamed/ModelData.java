/*
 * Plain holder of parallel vertex and face arrays, colours and skins.
 */
package unnamed;

final class ModelData {
    short count;
    short[] vertexX;
    short[] vertexY;
    short[] vertexZ;
    short[] faceA;
    short[] faceB;
    short[] faceC;
    byte priority;
    short flag;
    int[] colors;
    int[] skins;
}
