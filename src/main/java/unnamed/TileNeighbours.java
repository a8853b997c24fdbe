/*
 * Blends a tile's render state with up to four neighbouring tiles on the same level: (x+1, y), (x,
 * y+1), (x+1, y+1) and (x+1, y-1). A neighbour is used only if it exists and its slot 5 passes
 * TileModelCheck. Its step in x and y is passed as Unpacker.tileSize, 0 or -tileSize in the second
 * and fifth arguments of blendNeighbour.
 */
package unnamed;

final class TileNeighbours {

    static int neighbourCount = 0;

	static int calls = 0;

	static int[] scratch = new int[1];

	static ArrayProvider spreadTarget;

	static final void spreadNeighbours(Object[] renderState, int level, int tileX, int tileY) {
		Object[] neighbourTile;
		// The < max checks skip the x+1 and y+1 neighbours at the far edges. Lower x neighbours
		// are never read.
		if (tileX < MapWidth.max) {
			neighbourTile = SlotTable.tiles[level][tileX + 1][tileY];

			if (neighbourTile != null && neighbourTile[5] != null
					&& TileModelCheck.isReady((Object[]) neighbourTile[5], 0)) {
				Config2.blendNeighbour(true, Unpacker.tileSize, NativeBase.offsetY, 11, 0, 0, renderState,
						(Object[]) neighbourTile[5]);
			}
		}

		if (tileY < MapHeight.max) {
			neighbourTile = SlotTable.tiles[level][tileX][tileY + 1];

			if (neighbourTile != null && neighbourTile[5] != null
					&& TileModelCheck.isReady((Object[]) neighbourTile[5], 0)) {
				Config2.blendNeighbour(true, 0, NativeBase.offsetY, 11, Unpacker.tileSize, 0, renderState,
						(Object[]) neighbourTile[5]);
			}

		}

		if (tileX < MapWidth.max && tileY < MapHeight.max) {
			neighbourTile = SlotTable.tiles[level][tileX + 1][tileY + 1];

			if (neighbourTile != null && neighbourTile[5] != null
					&& TileModelCheck.isReady((Object[]) neighbourTile[5], 0)) {
				Config2.blendNeighbour(true, Unpacker.tileSize, NativeBase.offsetY, 11, Unpacker.tileSize, 0, renderState,
						(Object[]) neighbourTile[5]);
			}
		}

		// tileY > 0 keeps y-1 from reaching -1, so for tileY 0 this diagonal is skipped.
		if (tileX < MapWidth.max && tileY > 0) {
			neighbourTile = SlotTable.tiles[level][tileX + 1][tileY - 1];

			if (neighbourTile != null && neighbourTile[5] != null
					&& TileModelCheck.isReady((Object[]) neighbourTile[5], 0)) {
				Config2.blendNeighbour(true, Unpacker.tileSize, NativeBase.offsetY, 11, -Unpacker.tileSize, 0, renderState,
						(Object[]) neighbourTile[5]);
			}
		}

	}

}
