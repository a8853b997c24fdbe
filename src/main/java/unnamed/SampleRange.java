/*
 * Plain holder of a start offset, an end offset and a count, with no behavior.
 */
package unnamed;

final class SampleRange {

	int startOffset;
	int endOffset;
	int count;

}
