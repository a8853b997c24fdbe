package unnamed;

final class StateInitializer {

    // Makes the toolkit record's per-sampler slots, one for each of its [1][33] samplers: [75] the bound textures,
    // [77], [83], [85] their flags and [84] their modes.
    static final void apply(byte guard, Object[] toolkit) {
        // All five arrays share this length, so a sampler index valid for one fits all.
        int samplers = ((int[]) toolkit[1])[33];
        toolkit[75] = new Object[samplers][];
        toolkit[77] = new boolean[samplers];
        toolkit[83] = new boolean[samplers];
        toolkit[85] = new boolean[samplers];
        toolkit[84] = new int[samplers];
    }
}
