/*
 * A Linkable node that carries an Object[] entry record.
 */
package unnamed;

final class OnDemand extends Linkable {
	Object[] entry;

	OnDemand(Object[] entry) {
		this.entry = entry;
	}
}
