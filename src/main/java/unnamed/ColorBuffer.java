/*
 * Pairs an int palette with a byte array of indices, keeping both arrays exactly as passed in.
 */
package unnamed;

final class ColorBuffer extends ModelBase {

   int[] palette;
   byte[] indices;


   ColorBuffer(int[] palette, byte[] indices) {
      this.palette = palette;
      this.indices = indices;
   }
}
