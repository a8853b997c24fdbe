package unnamed;

// A particle: a node of its emitter's list (the emitter record's [4]), held in its pool's slots.
final class SlotEntry extends Particle {
	// the emitter record; null once the particle is gone
	Object[] owner;
	// position and speed in 1/1024 units, speed a second
	int x;
	int y;
	int z;
	int speedX;
	int speedY;
	int speedZ;
	int age;
	int colour;

	final void dispose() {
		// A null owner makes this a no-op, so a second call cannot decrement twice.
		if (this.owner != null) {
			this.remove((byte) -45);
			// The owner's [1] int[] slot 6 counts its live particles.
			--((int[]) this.owner[1])[6];
			this.owner = null;
		}
	}

	// Gone once it is under the ground of level 0 (y down; the height at its tile's corner, 1/1024 units here).
	@Override
	final void collideWithTerrain(Stream stream, long time) {
		TileGrid ground = HeightLayers.layers == null ? null : HeightLayers.layers[0];
		// Shifting by 10 gives whole units, and FixedPoint.shift then gives the tile index.
		int tileX = this.x >> 10 >> FixedPoint.shift;
		int tileZ = this.z >> 10 >> FixedPoint.shift;
		// Tiles outside the grid, or no layers, leave the particle alive.
		if (ground != null && tileX >= 0 && tileZ >= 0 && tileX < ground.tileData.length && tileZ < ground.tileData[tileX].length
				&& this.y >> 10 > ground.tileData[tileX][tileZ]) {
			this.dispose();
		}
	}
}
