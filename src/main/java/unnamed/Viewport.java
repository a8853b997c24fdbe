package unnamed;

final class Viewport {
    // a view: [0] int[] {left, top}
    static final int viewLeft(int guard, Object[] view) {
        // guard isn't read; view[0] must be an int[] of at least one element.
        return ((int[]) view[0])[0];
    }
}
