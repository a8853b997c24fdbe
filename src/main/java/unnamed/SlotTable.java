package unnamed;

final class SlotTable {
    static Object[][][][] tiles;
}
