/*
 * Data-only holder for three short arrays and one byte array.
 */
package unnamed;

final class MeshData {
    short[] indexArray;
    short[] coordArray;
    byte[] flagArray;
    short[] colorArray;
}
