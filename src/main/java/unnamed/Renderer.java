package unnamed;

final class Renderer {
    static boolean active;
}
