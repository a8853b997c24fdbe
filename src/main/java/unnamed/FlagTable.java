package unnamed;

final class FlagTable {
    static boolean[] flags = new boolean[103];
}
