package unnamed;

final class SceneBuilder {

    // a scene record: [0] its name
    static final Object[] build(int guard, Object[] scene, String name, byte unused) {
        // Fills the given record in place and returns that same array.
        scene[0] = name;
        return scene;
    }
}
