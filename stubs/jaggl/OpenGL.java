// Stand-in for the maker's OpenGL binding (jaggl): it draws nothing, logs each call and hands out texture names.
package jaggl;

import jaclib.StandIn;

/**
 * glGenTextures numbers textures from one static counter shared by every call, counting up from 1
 * and never reusing a name; the logged result is the last name given.
 */
public final class OpenGL {
    private static int names;

    public static void glProgramLocalParameter4fARB(int target, int index, float x, float y, float z, float w) {
        StandIn.say("OpenGL", "glProgramLocalParameter4fARB", target, index, x, y, z, w);
    }

    public static void glActiveTexture(int unit) {
        StandIn.say("OpenGL", "glActiveTexture", unit);
    }

    public static void glBindTexture(int target, int texture) {
        StandIn.say("OpenGL", "glBindTexture", target, texture);
    }

    public static void glGenTextures(int count, int[] textures, int offset) {
        for (int i = 0; i < count; i++) {
            textures[offset + i] = ++names;
        }
        StandIn.say("OpenGL", "glGenTextures", count, textures, offset, "->", names);
    }

    public static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, byte[] pixels, int offset) {
        StandIn.say("OpenGL", "glTexImage2D", target, level, internalFormat, width, height, border, format, type, pixels, offset);
    }

    public static void glFramebufferTexture2DEXT(int target, int attachment, int textureTarget, int texture, int level) {
        StandIn.say("OpenGL", "glFramebufferTexture2DEXT", target, attachment, textureTarget, texture, level);
    }

    public static void glViewport(int x, int y, int width, int height) {
        StandIn.say("OpenGL", "glViewport", x, y, width, height);
    }
}
