/*
 * Mutable holder for four integer edges: bottom, top, left and right.
 */
package unnamed;

final class Rect2 {
   int bottom;
   int top;
   int left;
   int right;
}
