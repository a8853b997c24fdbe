package unnamed;

final class SourceTable {
	// the global effectors by definition id: [0] the buckets' sentinels, [1] int[] {bucket count}
	static Object[] buckets = {new HashNode[16], new int[] {16}};

	static {
		// The 16 sentinels match the bucket count held in [1].
		for (int i = 0; i < 16; i++) {
			HashNode sentinel = ((HashNode[]) buckets[0])[i] = new HashNode();
			// Each sentinel links to itself, so an empty bucket is a ring of one.
			sentinel.hashNext = sentinel;
			sentinel.hashPrev = sentinel;
		}
	}
}
