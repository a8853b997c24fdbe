package unnamed;

final class PropertyReader {
    // an entity's properties: [1] its transform, {float[] position}
    static final Object[] read(boolean flag, Object[] entity) {
        // Returns the entity's own array, so writes to it change the entity.
        return (Object[]) entity[1];
    }
}
