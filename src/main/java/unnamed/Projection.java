package unnamed;

final class Projection {
    static int[] xBuffer = new int[0];
}
