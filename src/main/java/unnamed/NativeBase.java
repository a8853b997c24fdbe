package unnamed;

abstract class NativeBase {
    static int offsetY;
}
