package unnamed;

final class WidgetFactory {
    // A region's area: [0] int[] {plane, map max x, tile min x, map max y, map min x, tile min y, map min y,
    // tile max x, tile max y}, [1] its node. Tiles of the area's rectangle show at the map's rectangle.
    static final Object[] create(int tileMinY, int plane, int tileMaxX, int mapMinX, Object[] area, int mapMaxY,
            int mapMaxX, int mapMinY, int tileMaxY, int guard, int tileMinX) {
        // The parameters come in another order than the array, so mapMaxX lands at [1] and
        // tileMinX at [2]; guard isn't read.
        area[0] = new int[] {plane, mapMaxX, tileMinX, mapMaxY, mapMinX, tileMinY, mapMinY, tileMaxX, tileMaxY};
        // The node is made after [0] is set and is given the area itself.
        area[1] = new ListEntry(area);
        return area;
    }
}
