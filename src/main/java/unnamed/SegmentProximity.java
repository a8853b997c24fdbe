/*
 * Tests whether a point lies within radius of a line segment, using integer arithmetic only; it is
 * false while inactive.
 */
package unnamed;

final class SegmentProximity extends Linkable {

	boolean active = false;
	int startX;
	int startY;
	int endX;
	int endY;

	int radius;

	public SegmentProximity() {}

	final boolean isNearSegment(int x, int y) {
		if (!active) {
			return false;
		} else {
			int dx = endX - startX;
			int dy = endY - startY;
			int dsq = dx * dx + dy * dy;
			// Dot product of (point − start) with the direction. Zero or less means the start is
			// nearest, and more than dsq means the end is nearest; a zero-length segment takes the
			// first branch, so there is no division by zero.
			int p = x * dx + y * dy - (startX * dx + startY * dy);
			if (p <= 0) {
				int px = startX - x;
				int py = startY - y;
				return px * px + py * py < radius * radius;
			} else if (p > dsq) {
				int px = endX - x;
				int py = endY - y;
				return px * px + py * py < radius * radius;
			} else {
				// Projection fraction in units of 1/1024; with dx 100, dy 0 and a point 25 along,
				// p = 2500, s = 256 and the offset is 25.
				int s = (p << 10) / dsq;
				int opx = startX + (dx * s >> 10) - x;
				int opy = startY + (dy * s >> 10) - y;
				return opx * opx + opy * opy < radius * radius;
			}
		}
	}

}
