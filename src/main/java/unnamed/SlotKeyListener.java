package unnamed;

import jaggl.OpenGL;

final class SlotKeyListener {

    // The framebuffer got its size: a bound one draws over all of it.
    static final void updateViewport(byte guard, Object[] framebuffer) {
        // Only a bound framebuffer changes the viewport; an unbound one leaves it unchanged.
        if (((boolean[]) framebuffer[4])[0]) {
            OpenGL.glViewport(0, 0, ((int[]) framebuffer[2])[0], ((int[]) framebuffer[2])[2]);
        }
    }
}
