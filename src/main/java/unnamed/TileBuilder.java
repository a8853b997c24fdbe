package unnamed;

import jaggl.OpenGL;

final class TileBuilder {

    // Makes a texture of width by height RGBA pixels on the target; its record [0] int[] {target, width, height, name}.
    static final Object[] build(Object[] texture, byte[] pixels, Object[] owner, int height, byte guard, Object[] toolkit, int target,
            Object[] source, Object[] format, int width, boolean mipmaps) {
        int[] name = new int[1];
        OpenGL.glGenTextures(1, name, 0);
        // The new texture stays bound to the target after return.
        OpenGL.glBindTexture(target, name[0]);
        // Level 0 only, as RGBA unsigned bytes; pixels must hold width * height * 4 bytes.
        OpenGL.glTexImage2D(target, 0, 6408, width, height, 0, 6408, 5121, pixels, 0);
        texture[0] = new int[] {target, width, height, name[0]};
        return texture;
    }
}
