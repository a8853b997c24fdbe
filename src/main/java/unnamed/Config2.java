package unnamed;

final class Config2 {

    // Gives each vertex of the model that lies on one of the other's, placed at (dx, dy, dz), the sum of their normals.
    static final void blendNeighbour(boolean shared, int dx, int dy, int guard, int dz, int unused, Object[] model, Object[] other) {
        int[] x = (int[]) model[0];
        int[] y = (int[]) model[1];
        int[] z = (int[]) model[2];
        int[] otherX = (int[]) other[0];
        int[] otherY = (int[]) other[1];
        int[] otherZ = (int[]) other[2];
        for (int i = 0; i < x.length; i++) {
            for (int j = 0; j < otherX.length; j++) {
                // Only exact matches count once other is shifted by (dx, dy, dz).
                if (x[i] == otherX[j] + dx && y[i] == otherY[j] + dy && z[i] == otherZ[j] + dz) {
                    // Slots 3 to 5 hold the normal's x, y and z.
                    for (int axis = 3; axis < 6; axis++) {
                        // Both vertices get the same sum. The work grows with vertices times other
                        // vertices.
                        int sum = ((int[]) model[axis])[i] + ((int[]) other[axis])[j];
                        ((int[]) model[axis])[i] = sum;
                        ((int[]) other[axis])[j] = sum;
                    }
                }
            }
        }
    }

    static int step;
    static boolean enabled;

    /**
     * Does nothing with record.
     */
    static final void apply(byte guard, Object[] record) {
    }
}
