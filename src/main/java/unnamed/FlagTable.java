package unnamed;

final class FlagTable {
    static boolean[] flags = new boolean[103];

    // The toolkit record's flags, none set.
    static final boolean[] create(int guard, Object[] toolkit) {
        // Each call returns a fresh array of 22 flags, all false, whatever the arguments.
        return new boolean[22];
    }
}
