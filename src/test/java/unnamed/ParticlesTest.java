/*
 * Checks particle pools end to end. setUp fills the emitter and effector config loaders with small
 * records through loader. frame draws a model with the given emitter and effector slots, which
 * leaves an EntityPool in placed[7], then ticks that pool and counts its emitters, dying emitters,
 * pending entries and particles. Each frame advances the static RenderContext.current by 50 ms
 * after counting, so particle counts follow rate times elapsed time. Pools and other statics
 * outlive a test, so setUp resets them before each one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ParticlesTest {
    private final SoftwareToolkit toolkit = new SoftwareToolkit(16, 16);

    // a loader whose cache holds the records, each under its index
    private static Object[] loader(Object[]... records) {
        Object[] cache = ArrayFactory3.create(0, new Object[2], 16);
        for (int id = 0; id < records.length; id++) {
            // Each record is wrapped in an ObjectNode and stored under its position in the
            // argument list.
            Dispatcher.put(28148, new ObjectNode(records[id]), id, cache);
        }
        return new Object[] {cache, null, new int[1]};
    }

    // emitter 0: 100 a second for 1000 ms along x; 1: the same for 100 ms; 2: 0 has 300 warm-up steps
    // effector 0: local, 1: global, both 1000 units/s² along y
    @Before
    public void setUp() {
        // Pools stay on the static tracked list between tests. Resetting each one keeps one test's
        // emitters and linked effectors out of the next.
        for (ModelBase pool = ListUtil.first(false, ListFirst.tracked); pool != null; pool = ListNext.next(0, ListFirst.tracked)) {
            ((EntityPool) pool).reset();
        }
        PoolHead.headIndex = PoolTail.tailIndex;
        HeightLayers.layers = null;
        RenderContext.current = 0;
        int[][] emitters = {new int[48], new int[48], new int[48]};
        for (int[] def : emitters) {
            // All three emitters share these first seven fields and a field 47 of -1. The next
            // lines then give emitter 1 its 100 ms and emitter 2 its warm-up.
            System.arraycopy(new int[] {100, 1000, 100, 1, 0, 0, -1}, 0, def, 0, 7);
            def[47] = -1;
        }
        emitters[1][1] = 100;
        emitters[2][17] = 300;
        ConfigVariant.loader = loader(new Object[] {null, emitters[0]}, new Object[] {null, emitters[1]}, new Object[] {null, emitters[2]});
        // The two effector records differ only in their last field: 0 for local, 1 for global.
        ConfigLookup.loader = loader(new Object[] {null, new int[] {0, 0, 1000, 0, 0, 0, 0, 0, 0}},
                new Object[] {null, new int[] {0, 0, 1000, 0, 0, 0, 0, 0, 1}});
        // Both statics share one loader holding a single record of 16 null slots.
        RenderMode.active = Frames.fallback = loader(new Object[16]);
    }

    private static Object[] slot(int id) {
        // Index 2 of the int array selects the emitter or effector record by its loader index.
        return new Object[] {null, new int[] {0, 0, id, 0}, null};
    }

    private static Object[] placed() {
        // placed[7] receives the pool built by the first draw.
        return new Object[] {null, new int[7], null, null, null, null, null, null, new byte[2]};
    }

    // draws the object with the slots (null: not drawn) and ticks its pool; {emitters, dying, effectors, particles}
    private int[] frame(Object[] placed, Object[][] emitters, Object[][] effectors) {
        // With null emitters the object is not drawn, and the pool only ticks.
        if (emitters != null) {
            SoftwareModel model = (SoftwareModel) toolkit.buildModel(new CacheEntryMeshHolder(0, 0, 0), 0, 0, 64, 768);
            model.emitterSlots = emitters;
            model.effectorSlots = effectors;
            SlotRenderer.renderChunk(true, new Object[] {new float[12], null}, 0, model, 0, toolkit, (byte) -90, 0, 0, placed);
        }
        EntityPool pool = (EntityPool) placed[7];
        pool.tick(toolkit, RenderContext.current);
        int[] counts = new int[4];
        for (ModelBase node = ListUtil.first(false, pool.activeList); node != null; node = ListNext.next(0, pool.activeList)) {
            Object[] emitter = ((OnDemand) node).entry;
            // An emitter counts at index 1 when the second flag of its entry[7] is set, otherwise
            // at index 0. Its entry[1][6] adds its particle count.
            ++counts[((boolean[]) emitter[7])[1] ? 1 : 0];
            counts[3] += ((int[]) emitter[1])[6];
        }
        for (ModelBase node = ListUtil.first(false, pool.pending); node != null; node = ListNext.next(0, pool.pending)) {
            ++counts[2];
        }
        // Time moves on after counting, so the first frame ticks at the current time and each
        // later frame 50 ms on.
        RenderContext.current += 50;
        return counts;
    }

    @Test
    public void emittersAndEffectorsFollowTheSlots() {
        Object[] placed = placed();
        Object[] lasting = slot(0);
        Object[] brief = slot(1);
        Object[] effector = slot(0);
        // First frame: two emitters and one pending effector, but no particles yet. Second frame,
        // 50 ms on: two emitters at 100 a second for 0.05 s give 10 particles.
        assertArrayEquals(new int[] {2, 0, 1, 0}, frame(placed, new Object[][] {lasting, brief}, new Object[][] {effector}));
        assertArrayEquals(new int[] {2, 0, 1, 10}, frame(placed, new Object[][] {lasting, brief}, new Object[][] {effector}));
        // A new slot whose third element is the earlier lasting slot keeps that emitter going, and
        // the brief one is left dying. That frame brings the total to 15.
        Object[] copy = {null, new int[] {0, 0, 0, 0}, lasting};
        assertArrayEquals(new int[] {1, 1, 0, 15}, frame(placed, new Object[][] {copy}, new Object[][] {}));
        // A tick without drawing leaves every count unchanged.
        assertArrayEquals(new int[] {1, 1, 0, 15}, frame(placed, null, null));
        frame(placed, new Object[][] {copy}, null);
        // By this frame the dying emitter is gone, and the count reads 25.
        assertArrayEquals(new int[] {1, 0, 0, 25}, frame(placed, new Object[][] {copy}, null));
    }

    @Test
    public void capsHold() {
        Object[][] emitters = new Object[40][];
        for (int i = 0; i < emitters.length; i++) {
            emitters[i] = slot(0);
        }
        Object[][] local = {slot(0), slot(0), slot(0), slot(0), slot(0), slot(0), slot(0), slot(0), slot(0), slot(0)};
        // 40 emitters and 10 local effectors are cut to 32 and 8 in one pool.
        assertArrayEquals(new int[] {32, 0, 8, 0}, frame(placed(), emitters, local));
        Object[] first = placed();
        for (int pool = 0; pool < 5; pool++) {
            frame(pool == 0 ? first : placed(), new Object[][] {}, new Object[][] {slot(1), slot(1), slot(1), slot(1), slot(1), slot(1), slot(1), slot(1)});
        }
        // Five pools ask for 8 global effectors each, 40 in all, but only 32 are linked. Resetting
        // the first pool frees its 8, leaving 24.
        assertEquals(32, StateSetup.linkedCount);
        ((EntityPool) first[7]).reset();
        assertEquals(24, StateSetup.linkedCount);
    }

    @Test
    public void warmUpThenRateTimesLifetime() {
        Object[] placed = placed();
        // The 300 warm-up steps put 30 particles in the first frame.
        assertEquals(30, frame(placed, new Object[][] {slot(2)}, null)[3]);
        int[] counts = null;
        for (int i = 0; i < 30; i++) {
            counts = frame(placed, new Object[][] {slot(0)}, null);
        }
        // After 30 more frames, 1.5 s, the count settles at rate times lifetime: 100 a second for
        // 1 s.
        assertEquals(100, counts[3]);
    }

    @Test
    public void timesOutAndIsTakenAgainFromTheRing() {
        Object[] placed = placed();
        frame(placed, new Object[][] {slot(0)}, null);
        EntityPool pool = (EntityPool) placed[7];
        // The first frame drew at time t, and current is now t + 50. So the pool still runs 750 ms
        // after that draw but has stopped by 801 ms.
        assertTrue(pool.tick(toolkit, RenderContext.current + 700));
        assertFalse(pool.tick(toolkit, RenderContext.current + 751));
        assertTrue(pool.stopped);
        RenderContext.current += 751;
        // Drawing again after the stop restarts with one emitter and no particles, on the same
        // pool object. 50 ms later it has 5.
        assertArrayEquals(new int[] {1, 0, 0, 0}, frame(placed, new Object[][] {slot(0)}, null));
        assertSame(pool, placed[7]);
        assertEquals(5, frame(placed, new Object[][] {slot(0)}, null)[3]);
    }

    @Test
    public void globalEffectorActsOnAnotherPool() {
        Object[] withGlobal = placed();
        Object[] withLocal = placed();
        Object[] emitting = placed();
        for (int i = 0; i < 3; i++) {
            frame(withLocal, new Object[][] {}, new Object[][] {slot(0)});
            frame(emitting, new Object[][] {slot(0)}, new Object[][] {});
        }
        // After three frames the emitting pool holds a particle in slots[0], not yet pushed by the
        // other pool's local effector.
        SlotEntry particle = ((EntityPool) emitting[7]).slots[0];
        assertEquals(0, particle.speedY);
        frame(withGlobal, new Object[][] {}, new Object[][] {slot(1)});
        // Only the global effector in another pool moves the particle. After this tick, speedY is
        // 1000 * 1024 * 100 / 1000 = 102400.
        frame(emitting, new Object[][] {slot(0)}, new Object[][] {});
        // 100 ms since the pool's last tick
        assertEquals(1000 * 1024 * 100 / 1000, particle.speedY);
    }

    // emitter 1 shoots down, 0 along x: on a flat ground at height 0 only the particle just spawned at the
    // object's base stays of 1's five a frame, while 0 keeps all of its own
    @Test
    public void particlesUnderTheGroundAreGone() {
        FixedPoint.shift = 7;
        // A ground whose heights are all zero.
        HeightLayers.layers = new TileGrid[] {new SoftwareGround(2, 2, 7, new int[3][3])};
        // The record is taken from the loader and changed in place, so only this test sees emitter
        // 1 with these fields; setUp builds fresh records for the next test.
        int[] down = (int[]) ConfigVariant.get(1, 100)[1];
        down[1] = 1000;
        down[3] = 0;
        down[4] = 1;
        Object[] placed = placed();
        Object[][] emitters = {slot(0), slot(1)};
        frame(placed, emitters, null);
        // 6 is emitter 0's 5 particles plus emitter 1's newest. A frame later, emitter 0 has 10
        // and emitter 1 still has 1.
        assertArrayEquals(new int[] {2, 0, 0, 6}, frame(placed, emitters, null));
        assertArrayEquals(new int[] {2, 0, 0, 11}, frame(placed, emitters, null));
    }

    @Test
    public void buildIndexSortsTheNames() {
        // Field 4 of record[1], 4, matches the four names in record[11].
        Object[] record = new Object[12];
        record[1] = new int[] {0, 0, 0, 0, 4};
        record[11] = new String[] {"pear", "apple", "fig", "apple"};
        int[] order = IndexMapper.buildIndex(record, (byte) 13);
        // The two apples, at 1 and 3, come first in their input order, then fig at 2 and pear at
        // 0.
        assertArrayEquals(new int[] {1, 3, 2, 0}, order);
        // A second call returns the very same array.
        assertSame(order, IndexMapper.buildIndex(record, (byte) 13));
    }
}
