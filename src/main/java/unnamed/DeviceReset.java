package unnamed;

final class DeviceReset {

    // A reset device has lost its states: they are set again.
    static final void apply(Object[] toolkit, int mode, int guard) {
        // Only the samplers are set again here, using flag 21 of toolkit[0].
        DeviceState.setupSamplers(toolkit, ((boolean[]) toolkit[0])[21]);
    }
}
