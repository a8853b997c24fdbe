/*
 * Model node that keeps a reference to a state record.
 */
package unnamed;

final class StateHandle extends ModelBase {
	Object[] state;

	StateHandle(Object[] state) {
		this.state = state;
	}
}
