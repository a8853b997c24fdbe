/*
 * Hash node that links an effector record into a table by reference.
 */
package unnamed;

final class SourceNode extends HashNode {
	Object[] source;

	SourceNode(Object[] source) {
		this.source = source;
	}
}
