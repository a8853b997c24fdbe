package unnamed;

// A model built by the toolkit (Stream.buildModel) from a mesh, ready to draw.
abstract class ToolkitModel {

    abstract ToolkitModel duplicate(byte flags, int functions, boolean shared);

    // Draws the faces with texture from with texture to instead.
    abstract void DA(short from, short to);

    // The bounds: greatest and least x, greatest and least y, least z.
    abstract int RA();

    /**
     * Then LA is least x, N greatest y, pa least y and da least z.
     */
    abstract int LA();

    abstract int N();

    abstract int pa();

    abstract int da();

    // Draws the faces placed by the matrix record, seen through the toolkit's view and projection.
    abstract void render(Object[] matrix, Object[] picking, int flags);

    // The emitter slots and the effector slots, null for none. A slot: [1] int[] {x, y, its definition's id, z};
    // an emitter slot's [2] and an effector slot's [0] the slot it was copied from, or null.
    abstract Object[][] solidLayers();

    abstract Object[][] alphaLayers();

    // Places the slots by the matrix record.
    abstract void apply(Object[] matrix);
}
