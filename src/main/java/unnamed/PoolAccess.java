package unnamed;

final class PoolAccess {
	static Object[][] entries = new Object[0][];

	// the entry at the index, made when it isn't there: [0] boolean[2] ([1] changed), [1] int[3]
	static final Object[] get(int kind, int index, byte guard) {
		if (index >= entries.length) {
			// Grows to exactly index + 1. A negative index throws.
			entries = java.util.Arrays.copyOf(entries, index + 1);
		}
		if (entries[index] == null) {
			entries[index] = new Object[] {new boolean[2], new int[3]};
		}
		return entries[index];
	}
}
