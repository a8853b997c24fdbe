package unnamed;

/**
 * The record's field 0 must be an int[], and the buffer's [1] must hold its position.
 */
final class RecordCopy {
	// keeps the buffer's position, where the record starts, in its field 0
	static final void copy(Object[] record, boolean guard, Object[] buffer) {
		((int[]) record[0])[0] = ((int[]) buffer[1])[0];
	}
}
