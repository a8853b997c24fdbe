package unnamed;

final class ColorIndexer {
    // the index of a packed HSL colour in Frames.colorTable
    static final int index(int hsl, int guard) {
        // The table is indexed by the packed value itself.
        return hsl;
    }
}
