package unnamed;

final class TileModelCheck {

    // a model record: [0] [1] [2] its vertices' x, y, z, [3] [4] [5] their normals' x, y, z
    static final boolean isReady(Object[] model, int guard) {
        // Only [0], the x array, decides readiness.
        return model[0] != null;
    }
}
