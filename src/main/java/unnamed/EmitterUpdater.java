package unnamed;

final class EmitterUpdater {
	// Ages, speeds up and moves the emitter's particles by the elapsed ms, drops those past their lifetime,
	// then, unless the emitter is dying, spawns at its rate along its path since the last step (at its last
	// place when it stood still); last drops those under the ground.
	static final void update(int elapsed, long time, Object[] emitter, boolean still, int guard, Stream stream) {
		int[] values = (int[]) emitter[1];
		int[] def = (int[]) ((Object[]) emitter[9])[1];
		EntityPool pool = (EntityPool) emitter[0];
		Object[] particles = (Object[]) emitter[4];
		for (SlotEntry p = (SlotEntry) ListUtil.first(false, particles); p != null; p = (SlotEntry) ListNext.next(0, particles)) {
			p.age += elapsed;
			// def[1] is the lifetime in ms.
			if (p.age >= def[1]) {
				// Disposed particles are skipped, so they are never moved.
				p.dispose();
				continue;
			}
			SourceNode node;
			for (node = (SourceNode) ListUtil.first(false, pool.pending); node != null; node = (SourceNode) ListNext.next(0, pool.pending)) {
				if (!node.isLinked(16)) {
					accelerate(p, node.source, elapsed);
				}
			}
			// Every table source acts on every particle, so the cost is particles times sources
			// per step.
			HashNode[] buckets = (HashNode[]) SourceTable.buckets[0];
			for (int i = 0; i < buckets.length; i++) {
				for (HashNode n = buckets[i].hashNext; n != buckets[i]; n = n.hashNext) {
					accelerate(p, ((SourceNode) n).source, elapsed);
				}
			}
			// Moved only after all accelerations, so this step's speed changes apply at once.
			move(p, elapsed);
		}
		if (!((boolean[]) emitter[7])[1]) {
			// def[0] is the number of particles a second, and the remainder carries over. At 30 a
			// second and 50 ms, 1500 spawns 1 and keeps 500.
			values[1] += elapsed * def[0];
			int count = values[1] / 1000;
			values[1] %= 1000;
			int[] from = (int[]) ((Object[]) emitter[3])[0];
			int[] to = (int[]) ((Object[]) emitter[8])[0];
			double length = Math.sqrt((double) def[3] * def[3] + (double) def[4] * def[4] + (double) def[5] * def[5]);
			// Scales the direction in def[3..5] to a speed of def[2] * 1024. A zero direction
			// gives no speed.
			double scale = length == 0 ? 0 : def[2] * 1024.0 / length;
			for (int i = 0; i < count; i++) {
				// When the emitter stands still, every new particle starts at the end place.
				int step = still ? count : i + 1;
				SlotEntry p = new SlotEntry();
				p.owner = emitter;
				p.colour = def[6];
				// The long keeps the product from overflowing before the division.
				p.x = from[9] + (int) ((long) (to[9] - from[9]) * step / count);
				p.y = from[10] + (int) ((long) (to[10] - from[10]) * step / count);
				p.z = from[11] + (int) ((long) (to[11] - from[11]) * step / count);
				p.speedX = (int) (def[3] * scale);
				p.speedY = (int) (def[4] * scale);
				p.speedZ = (int) (def[5] * scale);
				// Later spawns travel less. With count 4, the first moves 3/4 of elapsed and the
				// last does not move.
				move(p, elapsed * (count - 1 - i) / count);
				ListAdder.add(particles, p, 0);
				++values[6];
				// A ring of 8192 slots: a new particle disposes of the one it replaces.
				SlotEntry old = pool.slots[pool.slotCount & 8191];
				if (old != null) {
					old.dispose();
				}
				pool.slots[pool.slotCount++ & 8191] = p;
			}
		}
		SceneLoader.updateEntities((byte) 100, stream, emitter, time);
		((long[]) emitter[2])[0] = time;
	}

	private static void move(SlotEntry p, int elapsed) {
		// Speeds are per second, so 2000 at 16 ms moves 32.
		p.x += (int) ((long) p.speedX * elapsed / 1000);
		p.y += (int) ((long) p.speedY * elapsed / 1000);
		p.z += (int) ((long) p.speedZ * elapsed / 1000);
	}

	// an effector's acceleration (units a second a second) on a particle within its reach (0: everywhere)
	private static void accelerate(SlotEntry p, Object[] effector, int elapsed) {
		int[] def = (int[]) ((Object[]) effector[4])[1];
		int[] at = (int[]) effector[1];
		double dx = (p.x - at[0]) / 1024.0;
		double dy = (p.y - at[1]) / 1024.0;
		double dz = (p.z - at[2]) / 1024.0;
		// Reach is compared squared, in units of 1024, so no root is taken.
		if (def[0] == 0 || dx * dx + dy * dy + dz * dz <= (double) def[0] * def[0]) {
			// Truncates, so at 10 ms an acceleration of 1 adds 10.
			p.speedX += def[1] * 1024 * elapsed / 1000;
			p.speedY += def[2] * 1024 * elapsed / 1000;
			p.speedZ += def[3] * 1024 * elapsed / 1000;
		}
	}
}
