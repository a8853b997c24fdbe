/*
 * Groups three short coordinate arrays with a byte array, and has no behaviour.
 */
package unnamed;

final class MeshBuffers {

	short[] coordsX;
	short[] coordsZ;
	short[] coordsY;
	byte[] bytes;

}
