/*
 * Keeps a drawing state's clip in the int[] at slot 1: left at 12, top at 3, right at 7 and bottom
 * at 0, with right and bottom limits at 6 and 1. A state counts as locked when its slot 0 is null.
 */
package unnamed;

final class NativeDraw {

    static final boolean isLocked(Object[] state) {
        return state[0] == null;
    }

    static final void getClip(Object[] state, int[] clip) {
        int[] values = (int[]) state[1];
        clip[0] = values[12];
        clip[1] = values[3];
        clip[2] = values[7];
        clip[3] = values[0];
    }

    static final void setClip(Object[] state, int left, int top, int right, int bottom) {
        int[] values = (int[]) state[1];
        // Clamps the clip so left and top are not below 0, and right and bottom do not exceed
        // their limits.
        values[12] = Math.max(left, 0);
        values[3] = Math.max(top, 0);
        values[7] = Math.min(right, values[6]);
        values[0] = Math.min(bottom, values[1]);
    }

    /**
     * Intersects the given rectangle with the current clip, so the clip can only shrink. For
     * example, a clip of 0,0,100,100 narrowed by 50,-10,200,80 becomes 50,0,100,80.
     */
    static final void narrowClip(Object[] state, int left, int top, int right, int bottom) {
        int[] values = (int[]) state[1];
        setClip(state, Math.max(left, values[12]), Math.max(top, values[3]), Math.min(right, values[7]),
                Math.min(bottom, values[0]));
    }
}
