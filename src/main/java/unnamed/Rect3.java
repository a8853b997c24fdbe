/*
 * Plain mutable holder for four integer rectangle edges.
 */
package unnamed;

final class Rect3 {
	int top;
	int left;
	int right;
	int bottom;
}
