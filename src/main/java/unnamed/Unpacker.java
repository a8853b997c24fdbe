package unnamed;

final class Unpacker {
    static int tileSize = 128;
}
