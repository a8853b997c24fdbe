/*
 * Linked-list node holding index, size and visibility fields; flags defaults to 5.
 */
package unnamed;

class RenderNode extends LinkNode {
	int vertexCount;
	int startIndex;
	boolean visible;
	int endIndex;
	int stride;
	int offset;
	byte flags = 5;
	int length;

	protected RenderNode() {
	}
}
