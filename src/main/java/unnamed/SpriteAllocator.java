package unnamed;

final class SpriteAllocator {
    // a marker: [0] int[] {id, -, screen y, tile y, screen x, tile x}, [1] its node
    static final Object[] create(Object[] marker, int guard, int id) {
        // The positions start at 0, and the node holds the marker itself.
        marker[0] = new int[] {id, 0, 0, 0, 0, 0};
        marker[1] = new RequestBuffer(marker);
        return marker;
    }
}
