package unnamed;

final class StateCheck {

    // The state record [0] long[]: [0] its version.
    static final boolean matches(int guard, Object[] state, long version) {
        // Only an exact match counts; a version differing in any bit gives false.
        return ((long[]) state[0])[0] == version;
    }
}
