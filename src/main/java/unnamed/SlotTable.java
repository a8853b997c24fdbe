package unnamed;

/**
 * Shared and null until assigned; TileLookup reads it as tiles[level][x][y].
 */
final class SlotTable {
	// the tiles by level, x and y; a tile is a record
	static Object[][][][] tiles;
}
