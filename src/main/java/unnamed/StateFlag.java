package unnamed;

final class StateFlag {

    // the light record: [0] int[] {x, y, radius, height, colour}
    static final int flagOf(byte guard, Object[] light) {
        // Index 3 is the light's height in that int[].
        return ((int[]) light[0])[3];
    }
}
