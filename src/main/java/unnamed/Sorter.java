package unnamed;

final class Sorter {
	// sorts the keys, moving the values along with them; equal keys keep their order
	static final void sort(String[] keys, int[] values, int guard) {
		// Insertion sort, O(n²). Values must be at least as long as keys, and a null key throws.
		for (int i = 1; i < keys.length; i++) {
			String key = keys[i];
			int value = values[i];
			int j = i;
			// The strict > leaves equal keys in place, which keeps the sort stable.
			for (; j > 0 && keys[j - 1].compareTo(key) > 0; j--) {
				keys[j] = keys[j - 1];
				values[j] = values[j - 1];
			}
			keys[j] = key;
			values[j] = value;
		}
	}
}
