/*
 * Binds a texture name to the OpenGL GL_TEXTURE_2D target (3553) of the active unit.
 */
package unnamed;

import jaggl.OpenGL;

final class TextureBinder {

    static final void bind(Object[] toolkit, byte guard, int texture) {
        OpenGL.glBindTexture(3553, texture);
    }
}
