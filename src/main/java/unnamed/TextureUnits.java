package unnamed;

import jaggl.OpenGL;

final class TextureUnits {

    // Makes the texture unit the active one.
    static final void select(boolean guard, Object[] toolkit, int unit) {
        // GL_TEXTURE0 plus the unit; the unit must be below the driver's unit count.
        OpenGL.glActiveTexture(33984 + unit);
    }
}
