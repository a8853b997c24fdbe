package unnamed;

final class Presets {
    static Object[] envelope;

    // def: [1] int[] {its sprite's group or -1}, [2] {cache, archive}
    static final void load(Stream stream, Object[] def, byte guard) {
        // A group of -1 is passed to Textures.read as it is.
        Textures.read(stream, ((int[]) def[1])[0], (Object[]) def[2]);
    }
}
