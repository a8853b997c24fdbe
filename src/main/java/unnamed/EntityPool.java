/*
 * Keeps two pooled lists for one group of slots: activeList holds Object[10] entries wrapped in
 * OnDemand nodes, and pending holds source entries whose element 3 is a HashNode. update
 * reconciles both lists against the slot arrays it is given. Entries whose slot is still present
 * are refreshed, unmatched ones are dropped unless paused, and new slots get fresh entries, up to
 * 32 active entries and 8 sources. tick advances every active entry by the time since the last
 * tick, or calls reset once more than 750 passes after the last update. reset clears the pool and
 * queues it in a ring buffer that obtain draws from. The visited arrays are static, so all
 * instances share them between calls.
 */
package unnamed;

final class EntityPool extends Linkable {

	/**
	 * Marks which of up to 32 incoming slots already match an entry in activeList; just clears it
	 * at the start of each call.
	 */
	private static boolean[] visitedA = new boolean[32];
	/**
	 * Same marker for the up to 8 slots that assign reconciles against pending.
	 */
	private static boolean[] visitedB = new boolean[8];
	/**
	 * Time of the last tick; the next tick uses the difference from it as its step.
	 */
	private long lastTime;
	Object[] activeList;
	/**
	 * Set when an update happened since the last tick; EmitterUpdater receives its negation.
	 */
	private boolean inactive;
	boolean paused;
	/**
	 * When set, the next tick runs extra warm-up update passes before the normal step.
	 */
	private boolean dirty;
	/**
	 * Time of the last update; tick resets the pool when the current time is more than 750 past
	 * it.
	 */
	private long timestamp;
	/**
	 * Number of entries in pending, capped at 8 by assign.
	 */
	private int numActive;
	/**
	 * Number of entries in activeList, capped at 32 by just.
	 */
	private int activeCount;
	/**
	 * Fixed 8192-entry table; flushSlots collects entries that have an owner, and reset disposes
	 * and clears every entry.
	 */
	SlotEntry[] slots;
	int mode;
	Object[] pending;
	int slotCount = 0;
	/**
	 * Set by reset; update does nothing while it is set.
	 */
	boolean stopped;
	/**
	 * One-element array whose element is the head of the list that flushSlots and drainQueue clear
	 * and refill.
	 */
	Object[] root;

	/**
	 * Reconciles the active entries against slotsA, then the sources against slotsB, and only then
	 * records time as the new update timestamp.
	 */
	final void update(Stream stream, long time, Object[][] slotsA, Object[][] slotsB, boolean paused) {
		if (!this.stopped) {
			just(stream, slotsA, paused);
			assign(slotsB, paused);
			timestamp = time;
		}
	}

	private final void just(Stream stream, Object[][] slots, boolean paused) {
		int k;
		int i;
		for (i = 0; i < 32; visitedA[i] = false, ++i) {
		}

		OnDemand node;
		// An entry matches slot k when its element 5 is that slot array or the slot's element 2. A
		// matched entry is refreshed, its flag is cleared and the loop moves to the next entry.
		loop2:
		for (Object[] e = (node = (OnDemand) ListUtil.first(false, activeList)) == null ? null : node.entry; e != null; e = (node = (OnDemand) ListNext.next(0, activeList)) == null ? null : node.entry) {
			if (slots != null) {
				for (k = 0; k < slots.length; k++) {
					if (e[5] == slots[k] || e[5] == slots[k][2]) {
						visitedA[k] = true;
						EmitterRefresh.refresh(e, 1);
						((boolean[]) e[7])[1] = false;
						continue loop2;
					}
				}
			}

			// Unmatched entries are left alone while paused. Otherwise, entries whose int field 6
			// is 0 are unlinked and uncounted, and the rest are only flagged.
			if (!paused) {
				if (((int[]) e[1])[6] == 0) {
					((Linkable) e[6]).unlink(false);
					--this.activeCount;
				} else {
					((boolean[]) e[7])[1] = true;
				}
			}
		}

		if (slots != null) {
			// Creates entries for slots that nothing matched. It stops at slot 32 or when the
			// count reaches 32; for example, with 40 slots and 30 entries, at most 2 are added.
			for (k = 0; k < slots.length && k != 32 && this.activeCount != 32; ++k) {
				if (!visitedA[k]) {
					// Entry layout: 0 owning pool, 1 int fields, 2 creation time, 3 current state,
					// 4 list, 5 slot, 6 list node, 7 flags, 8 previous state, 9 config.
					Object[] e = new Object[10];
					Object[] slot = slots[k];
					long time = this.timestamp;
					if (e[7] == null) {
						e[7] = new boolean[2];
					}

					if (null == e[1]) {
						e[1] = new int[9];
					}

					if (null == e[2]) {
						e[2] = new long[1];
					}

					((int[]) e[1])[1] = 0;
					((boolean[]) e[7])[1] = false;
					Object[] previous = new Object[1];
					if (previous[0] == null) {
						previous[0] = new int[12];
					}
					if (e != null && (e.length == 1 || 23 == e.length && e[13].equals(1) && e[13].equals(1))) {
						flushSlots();
					}
					e[8] = previous;
					Object[] current = new Object[1];
					if (null == current[0]) {
						current[0] = new int[12];
					}
					e[3] = current;
					((boolean[]) e[7])[0] = false;
					OnDemand created = new OnDemand(e);
					e[5] = slot;
					e[0] = this;
					((long[]) e[2])[0] = time;
					e[6] = created;
					// The config is resolved from the slot. When the stream is disabled and config
					// field 47 is not -1, that variant is used instead.
					e[9] = ConfigLookup.resolve(1, (Object[]) e[5]);
					if (!stream.isEnabled() && -1 != ((int[]) ((Object[]) e[9])[1])[47]) {
						e[9] = ConfigVariant.get(((int[]) ((Object[]) e[9])[1])[47], 100);
					}

					e[4] = ArrayCreator.create(0, new Object[2]);
					int[] fields = (int[]) e[1];
					// Field 1 starts at 0, so this leaves a random value from 0 to 63.
					fields[1] = (int) (fields[1] + 64.0D * Math.random());
					if (null != slot && (5 == slot.length || slot.length == 1)) {
						((long[]) activeList[15])[0] = -82L;
					}
					EmitterRefresh.refresh(e, 1);
					// copy the selected fields of the previous state into the current one
					int[] target = (int[]) ((Object[]) e[3])[0];
					int[] source = (int[]) ((Object[]) e[8])[0];
					target[8] = source[8];
					target[9] = source[9];
					target[7] = source[7];
					target[11] = source[11];
					target[6] = source[6];
					target[10] = source[10];
					target[5] = source[5];
					target[3] = source[3];
					target[0] = source[0];
					// The node joins activeList, and the count rises so the cap check on the next
					// iteration sees it.
					ListAdder.add(activeList, (Linkable) e[6], 126);
					++this.activeCount;
					visitedA[k] = true;
				}
			}
		}

	}

	/**
	 * Reconciles pending against the slots in the same way as just. A source matches when its
	 * element 2 is the slot or the slot's element 0; the cap is 8.
	 */
	private final void assign(Object[][] slots, boolean paused) {
		int k;
		int i;
		for (i = 0; i < 8; visitedB[i] = false, ++i) {
		}

		SourceNode node;
		loop0:
		for (Object[] e = (node = (SourceNode) ListUtil.first(false, this.pending)) == null ? null : node.source; e != null; e = (node = (SourceNode) ListNext.next(0, this.pending)) == null ? null : node.source) {
			if (slots != null) {
				for (k = 0; k < slots.length; ++k) {
					if (e[2] == slots[k] || e[2] == slots[k][0]) {
						visitedB[k] = true;
						SourceRefresh.refresh(e, 2);
						continue loop0;
					}
				}
			}

			// When not paused, an unmatched source is removed. If it is hash-linked, it is also
			// unlinked, which keeps StateSetup.linkedCount equal to the number of linked sources.
			if (!paused) {
				((ModelBase) e[3]).remove((byte) -45);
				--this.numActive;
				if (((HashNode) e[3]).isLinked(16)) {
					((HashNode) e[3]).unlinkHash(103);
					--StateSetup.linkedCount;
				}
			}
		}

		if (slots != null) {
			for (i = 0; i < slots.length && i != 8 && this.numActive != 8; ++i) {
				if (!visitedB[i]) {
					Object[] e2 = null;
					// The source is hash-linked only when the config for the slot's id has field 8
					// equal to 1 and fewer than 32 sources are linked across all pools.
					if (((int[]) ConfigLookup.byId(((int[]) slots[i][1])[2], 0)[1])[8] == 1 && StateSetup.linkedCount < 32) {
						e2 = SourceFactory.create((byte) -113, this, new Object[5], slots[i]);
						Object[] buckets = SourceTable.buckets;
						HashNode hashNode = (HashNode) e2[3];
						long key = ((int[]) slots[i][1])[2];
						// Unlinks the node first so that it never sits in two bucket chains.
						if (hashNode.hashPrev != null) {
							hashNode.unlinkHash(127);
						}

						// The bucket index masks the key with size minus 1, which covers every
						// bucket only for power-of-two sizes; with size 64, key 130 gives bucket
						// 2. The node is spliced in just before the sentinel, at the chain's tail.
						HashNode sentinel = ((HashNode[]) buckets[0])[(int) (key & -1 + ((int[]) buckets[1])[0])];
						hashNode.hashPrev = sentinel.hashPrev;
						hashNode.hashNext = sentinel;
						hashNode.hashPrev.hashNext = hashNode;
						hashNode.hashKey = key;
						hashNode.hashNext.hashPrev = hashNode;
						++StateSetup.linkedCount;
					}

					if (e2 == null) {
						e2 = SourceFactory.create((byte) -113, this, new Object[5], slots[i]);
					}

					ListAdder.add(this.pending, (ModelBase) e2[3], 1);
					++this.numActive;
					visitedB[i] = true;
				}
			}
		}

	}

	/**
	 * Returns false after resetting a pool whose last update is more than 750 old; otherwise it
	 * advances every entry and returns true.
	 */
	final boolean tick(Stream stream, long time) {
		int i;
		if (this.timestamp != this.lastTime) {
			this.markPending();
		} else {
			this.clearUpdate();
		}

		if (time - this.timestamp > 750L) {
			this.reset();
			return false;
		} else {
			// The step is the time elapsed since the previous tick; it is 0 right after initState.
			i = (int) (time - this.lastTime);
			OnDemand node;
			// A warm-up pass after initState: each entry gets as many step-1 updates as its config
			// field 17 before the normal step.
			if (this.dirty) {
				for (Object[] e = (node = (OnDemand) ListUtil.first(false, this.activeList)) == null ? null : node.entry; e != null; e = (node = (OnDemand) ListNext.next(0, this.activeList)) == null ? null : node.entry) {
					for (int j = 0; j < ((int[]) ((Object[]) e[9])[1])[17]; j++) {
						EmitterUpdater.update(1, time, e, !this.inactive, 8, stream);
					}
				}

				this.dirty = false;
			}

			for (Object[] e = (node = (OnDemand) ListUtil.first(false, this.activeList)) == null ? null : node.entry; e != null; e = (node = (OnDemand) ListNext.next(0, this.activeList)) == null ? null : node.entry) {
				EmitterUpdater.update(i, time, e, !this.inactive, 8, stream);
			}

			// Recording the time makes the next step relative to this tick.
			this.lastTime = time;
			return true;
		}
	}

	final void markPending() {
		this.inactive = true;
	}

	private final void clearUpdate() {
		this.inactive = false;
	}

	final void markDirty() {
		this.dirty = true;
	}

	final Object[] getRoot() {
		return this.root;
	}

	/**
	 * Rebuilds the root list from every slot that has an owner and returns the root.
	 */
	final Object[] flushSlots() {
		ListClear.clear((Object[]) this.root[0], (byte) -65);

		for (int k = 0; k < this.slots.length; ++k) {
			if (this.slots[k] != null && this.slots[k].owner != null) {
				SlotCollector.collect(this.slots[k], false, (Object[]) this.root[0]);
			}
		}

		return this.root;
	}

	final void setTimestamp(long l) {
		this.timestamp = l;
	}

	final void setPriority(int mode, int x1, int y1, int x2, int y2) {
		this.mode = mode;
	}

	/**
	 * Registers the pool in the tracked list. Setting both times to the same value means the first
	 * tick does not mark the pool inactive and takes a zero step.
	 */
	private final void initState(int time, boolean paused) {
		ListAdder.add(ListFirst.tracked, this, 126);
		this.stopped = false;
		this.timestamp = (long) time;
		this.lastTime = (long) time;
		this.dirty = true;
		this.paused = paused;
	}

	/**
	 * Clears the root list, then renders each active entry at the last tick time.
	 */
	final void drainQueue(Stream stream) {
		ListClear.clear((Object[]) this.root[0], (byte) 117);
		OnDemand node;
		for (Object[] e = (node = (OnDemand) ListUtil.first(false, this.activeList)) == null ? null : node.entry; e != null; e = (node = (OnDemand) ListNext.next(0, this.activeList)) == null ? null : node.entry) {
			EmitterRenderer.render((byte) -127, stream, e, this.lastTime);
		}

	}

	/**
	 * Stops the pool, unlinks its hash-linked sources, disposes its slots and empties both lists,
	 * then queues the pool for reuse.
	 */
	final void reset() {
		this.stopped = true;
		SourceNode node;
		for (Object[] e = (node = (SourceNode) ListUtil.first(false, this.pending)) == null ? null : node.source; e != null; e = (node = (SourceNode) ListNext.next(0, this.pending)) == null ? null : node.source) {
			// The count is decremented only when the node was actually linked, so linkedCount
			// stays in step.
			if (((int[]) ((Object[]) e[4])[1])[8] == 1) {
				StateSetup.linkedCount -= ((HashNode) e[3]).isLinked(16) ? 1 : 0;
				((HashNode) e[3]).unlinkHash(116);
			}
		}

		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] != null) {
				this.slots[i].dispose();
				this.slots[i] = null;
			}
		}

		this.slotCount = 0;
		// Fresh empty lists replace the old ones; the old entries are not removed one by one.
		this.activeList = ArrayCreator.create(0, new Object[2]);
		this.activeCount = 0;
		this.pending = ArrayCreator.create(-79, new Object[2]);
		this.numActive = 0;
		this.unlink(false);
		PoolStore.pools[PoolTail.tailIndex] = this;
		// The tail wraps with the size mask; with a mask of 7, tail 7 becomes 0.
		PoolTail.tailIndex = PoolTail.tailIndex + 1 & SizeMasks.masks[PoolSize.level];
	}

	/**
	 * Takes the pool at the head of the ring when the ring is not empty (head differs from tail);
	 * otherwise it builds a new one.
	 */
	static final EntityPool obtain(int time, boolean paused) {
		EntityPool pool;
		if (PoolTail.tailIndex != PoolHead.headIndex) {
			pool = PoolStore.pools[PoolHead.headIndex];
			PoolHead.headIndex = PoolHead.headIndex + 1 & SizeMasks.masks[PoolSize.level];
			pool.initState(time, paused);
			return pool;
		} else {
			pool = new EntityPool(time, paused);
			return pool;
		}
	}

	private EntityPool(int time, boolean paused) {
		this.stopped = false;
		this.inactive = false;
		this.activeList = ArrayCreator.create(0, new Object[2]);
		this.activeCount = 0;
		this.pending = ArrayCreator.create(-56, new Object[2]);
		this.numActive = 0;
		this.paused = false;
		this.dirty = false;
		Object[] rootArray = new Object[1];
		Object[] head = new Object[2];
		// Root list sentinel.
		head[1] = new LinkNode();
		// an empty list: the sentinel links to itself
		((LinkNode) head[1]).prev = (LinkNode) head[1];
		((LinkNode) head[1]).next = (LinkNode) head[1];
		rootArray[0] = head;
		this.root = rootArray;
		this.slots = new SlotEntry[8192];
		this.initState(time, paused);
	}

}
