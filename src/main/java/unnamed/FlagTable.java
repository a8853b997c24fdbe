package unnamed;

final class FlagTable {

    // The toolkit record's flags, none set.
    static final boolean[] create(int guard, Object[] toolkit) {
        return new boolean[22];
    }
}
