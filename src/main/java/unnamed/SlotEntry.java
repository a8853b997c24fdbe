package unnamed;

// A particle: a node of its emitter's list (the emitter record's [4]), held in its pool's slots.
final class SlotEntry extends ModelBase {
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
		if (this.owner != null) {
			this.remove((byte) -45);
			--((int[]) this.owner[1])[6];
			this.owner = null;
		}
	}
}
