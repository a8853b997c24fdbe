/*
 * Copies, zeroes and fills ranges of float, byte, Object, int and long arrays with hand-unrolled
 * loops. Each copy method moves length elements from src at srcPos to dst at dstPos. When both are
 * the same array and the destination starts inside the source range, it copies from the last
 * element backwards so nothing is overwritten before it is read. Loops move eight elements per
 * pass (four in copyLongs), then finish one at a time.
 */
package unnamed;

final class ArrayUtil {
	/**
	 * A zero or negative length copies nothing. Positions are not checked, so an out-of-range
	 * index throws ArrayIndexOutOfBoundsException, possibly after part of the range was written.
	 */
	static final void copyFloats(float[] src, int srcPos, float[] dst, int dstPos, int length) {
		int srcEnd;
		if (src == dst) {
			// Same array and same start means every element would land on itself.
			if (srcPos == dstPos) {
				return;
			}
			// Trace srcPos 0, dstPos 2, length 5: length becomes 4, srcEnd 4, dstEnd 6 and limit
			// 7, so the unrolled loop is skipped. Limit then drops to 0, and indexes 4 down to 0
			// go to 6 down to 2.
			if (dstPos > srcPos && dstPos < srcPos + length) {
				srcEnd = srcPos + --length;
				int dstEnd = dstPos + length;
				// limit is srcPos plus 7, so a pass starts only while at least eight elements
				// remain.
				int limit = srcEnd - length + 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}
				// limit is now srcPos, so the tail copies the last few elements down to srcPos
				// itself.
				limit -= 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
				}
				return;
			}
		}
		// Used for distinct arrays and for same-array copies whose destination starts before the
		// source or past its end, where reading ahead of writing loses nothing. Trace length 10
		// from 0: srcEnd is 3, one pass copies 0 to 7, srcEnd becomes 10, and the tail copies 8
		// and 9.
		srcEnd = srcPos + length - 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		srcEnd += 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Same logic and traces as copyFloats, for byte arrays.
	 */
	static final void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
		int srcEnd;
		if (src == dst) {
			if (srcPos == dstPos) {
				return;
			}
			if (dstPos > srcPos && dstPos < srcPos + length) {
				srcEnd = srcPos + --length;
				int dstEnd = dstPos + length;
				int limit = srcEnd - length + 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}
				limit -= 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
				}
				return;
			}
		}
		srcEnd = srcPos + length - 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		srcEnd += 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Zeroes count ints from position; a count of zero or less changes nothing.
	 */
	static final void clearInts(int[] values, int position, int count) {
		int end = position + count - 7;
		while (position < end) {
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
			values[position++] = 0;
		}
		end += 7;
		while (position < end) {
			values[position++] = 0;
		}
	}

	/**
	 * Same logic as copyFloats; only references are copied, so both ranges share the element
	 * objects.
	 */
	static final void copyObjects(Object[] src, int srcPos, Object[] dst, int dstPos, int length) {
		int srcEnd;
		if (src == dst) {
			if (srcPos == dstPos) {
				return;
			}
			if (dstPos > srcPos && dstPos < srcPos + length) {
				srcEnd = srcPos + --length;
				int dstEnd = dstPos + length;
				int limit = srcEnd - length + 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}
				limit -= 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
				}
				return;
			}
		}
		srcEnd = srcPos + length - 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		srcEnd += 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Same logic as copyFloats, for int arrays.
	 */
	static final void copyInts(int[] src, int srcPos, int[] dst, int dstPos, int length) {
		int srcEnd;
		if (src == dst) {
			if (srcPos == dstPos) {
				return;
			}
			if (dstPos > srcPos && dstPos < srcPos + length) {
				srcEnd = srcPos + --length;
				int dstEnd = dstPos + length;
				int limit = srcEnd - length + 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}
				limit -= 7;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
				}
				return;
			}
		}
		srcEnd = srcPos + length - 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		srcEnd += 7;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}

	/**
	 * Writes value into count ints from position; a count of zero or less changes nothing.
	 */
	static final void fillInts(int[] values, int position, int count, int value) {
		int end = position + count - 7;
		while (position < end) {
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
			values[position++] = value;
		}
		end += 7;
		while (position < end) {
			values[position++] = value;
		}
	}

	/**
	 * Same logic as copyFloats but unrolled by four, so the offsets of 7 become 3 and a pass needs
	 * at least four remaining elements.
	 */
	static final void copyLongs(long[] src, int srcPos, long[] dst, int dstPos, int length) {
		int srcEnd;
		if (src == dst) {
			if (srcPos == dstPos) {
				return;
			}
			if (dstPos > srcPos && dstPos < srcPos + length) {
				srcEnd = srcPos + --length;
				int dstEnd = dstPos + length;
				int limit = srcEnd - length + 3;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
					dst[dstEnd--] = src[srcEnd--];
				}
				limit -= 3;
				while (srcEnd >= limit) {
					dst[dstEnd--] = src[srcEnd--];
				}
				return;
			}
		}
		srcEnd = srcPos + length - 3;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		srcEnd += 3;
		while (srcPos < srcEnd) {
			dst[dstPos++] = src[srcPos++];
		}
	}
}
