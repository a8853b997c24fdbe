package unnamed;

// A colour target's keys: its width and height.
final class KeyLookup {
    private final int[] size;

    private KeyLookup(int[] size) {
        this.size = size;
    }

    static final KeyLookup find(Object[] texture, int guard) {
        // Shares the texture's array, so later size changes show in both keys.
        return new KeyLookup((int[]) texture[0]);
    }

    final int firstKey() {
        return size[1];
    }

    final int secondKey() {
        return size[2];
    }
}
