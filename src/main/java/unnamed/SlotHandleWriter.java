package unnamed;

import jaggl.OpenGL;

final class SlotHandleWriter {

    // Attaches the texture (0: none) to the bound framebuffer's colour target of the bit.
    static final void write(int bit, int guard, int texture, Object[] framebuffer) {
        OpenGL.glFramebufferTexture2DEXT(36160, 36064 + bit, 3553, texture, 0);
    }
}
