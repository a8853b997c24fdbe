package unnamed;

import jaggl.OpenGL;

final class SlotHandleWriter {

    // Attaches the texture (0: none) to the bound framebuffer's colour target of the bit, under the texture's own target.
    static final void attach(int bit, int guard, int texture, Object[] framebuffer) {
        // Texture 0 detaches, with GL_TEXTURE_2D as the target; otherwise the target stored in the
        // bit's record is used.
        int target = texture == 0 ? 3553 : ((int[]) ((Object[][]) framebuffer[5])[bit][0])[0];
        // GL_COLOR_ATTACHMENT0_EXT plus the bit selects the colour attachment.
        OpenGL.glFramebufferTexture2DEXT(36160, 36064 + bit, target, texture, 0);
    }
}
