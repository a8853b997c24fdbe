package unnamed;

final class BoundsCheck {
    // whether a tile lies in one of the region's areas
    static final boolean contains(int guard, Object[] region, int x, int y) {
        // Uses a fresh int[3] as scratch space on every call.
        return RegionChecker.resolve(-1, new int[3], region, x, y, (byte) 0);
    }
}
