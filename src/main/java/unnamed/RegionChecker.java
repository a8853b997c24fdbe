package unnamed;

final class RegionChecker {
    // finds the region's area holding the tile (on the plane, or any for -1) and writes its plane and place on the map
    static final boolean resolve(int plane, int[] pos, Object[] region, int x, int y, byte guard) {
        Object[] areas = (Object[]) region[3];
        for (ListEntry entry = (ListEntry) ListUtil.first(false, areas); entry != null; entry = (ListEntry) ListNext.next(0, areas)) {
            int[] area = (int[]) entry.value[0];
            // Bounds are inclusive at both ends, and the first area that matches wins.
            if ((plane == -1 || area[0] == plane) && x >= area[2] && x <= area[7] && y >= area[5] && y <= area[8]) {
                pos[0] = area[0];
                // Offset from the area's corner, moved to its destination origin. x 10 in an area
                // starting at 8 with origin 100 gives 102.
                pos[1] = x - area[2] + area[4];
                pos[2] = y - area[5] + area[6];
                return true;
            }
        }
        // pos is left unchanged when no area matches.
        return false;
    }
}
