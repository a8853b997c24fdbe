package unnamed;

final class ModelFactory {
    // a placed model: {the model, int[] {x, y, z}}
    static final Object[] create(Object model, byte guard, int x, int y, int z) {
        // The position goes into a new array, while the model itself is shared.
        return new Object[] {model, new int[] {x, y, z}};
    }
}
