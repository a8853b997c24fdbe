/*
 * Moves rendering results to the host. paintImage draws the image held in a state array onto its
 * AWT component, readRenderTarget copies a texture region through a temporary render target into
 * an int array, and chainState links one state array to a parent. Each method counts its calls and
 * rethrows any RuntimeException wrapped by ErrorWrap, listing its arguments with arrays shown only
 * as present or null.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSurface;
import jagdx.IDirect3DTexture;
import jagdx.IUnknown;
import jagdx.dg;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class SurfaceUtil {
    static int paintCount;
    static int tickCount;
    static int readCount;
    static int chainCount;

    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static final int paintImage(int mode, Object[] state) {
        try {
            paintCount++;
            // state[2] must be the Component and state[7] the Image; the Graphics is disposed once
            // the draw returns.
            Graphics graphics = ((Component) state[2]).getGraphics();
            graphics.drawImage((Image) state[7], 0, 0, (ImageObserver) state[2]);
            graphics.dispose();
            // Any nonzero mode returns 57.
            return mode == 0 ? 0 : 57;
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[3] + mode + ',' + (null != state ? strings[0] : strings[2]) + ')');
        }
    }

    static final void readRenderTarget(int w, int h, int[] pixels, int x, int y, int width, int height, Object[] state) {
        try {
            readCount++;
            // The height argument selects the texture's surface level, while the copied region and
            // the render target are sized w by width.
            long src = IDirect3DTexture.GetSurfaceLevel(((long[]) state[2])[0], height);
            long dst = IDirect3DDevice.CreateRenderTarget(((long[]) ((Object[]) state[4])[27])[3], w, width, 21, 0, 0, true);

            if (dg.a(0, IDirect3DDevice.StretchRect(((long[]) ((Object[]) state[4])[27])[3],
                    src, x, y, w, width, dst, 0, 0, w, width, 1))) {
                // The row pitch is 4 * w bytes, four per pixel. Clearing the shared ByteBuffer
                // resets its position so the int view reads from its start. get then throws
                // BufferUnderflowException if fewer ints remain than pixels.length.
                IDirect3DSurface.Download(dst, 0, 0, w, width, 4 * w, 16, ((long[]) ((Object[]) state[4])[27])[0]);
                ((Buffer) ((Object[]) state[4])[35]).clear();
                ((ByteBuffer) ((Object[]) state[4])[35]).asIntBuffer().get(pixels);
            }
            // Both surfaces are released whether or not the copy happened.
            IUnknown.Release(src);
            IUnknown.Release(dst);
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[1] + w + ',' + h + ',' + (null != pixels ? strings[0] : strings[2]) + ',' + x + ','
                            + y + ',' + width + ',' + height + ',' + (null != state ? strings[0] : strings[2]) + ')');
        }
    }

    static final Object[] chainState(Object[] parent, int code, Object[] state) {
        try {
            state[0] = parent;
            chainCount++;
            // Code 1573 returns state itself, and any other code returns the array in state[1];
            // parent is stored in both cases.
            return code != 1573 ? (Object[]) state[1] : state;
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[4] + (null != parent ? strings[0] : strings[2]) + ',' + code + ','
                            + (null != state ? strings[0] : strings[2]) + ')');
        }
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    private static String decodeString(char[] buffer) {
        for (int i = 0, len = buffer.length; (len = len) > i; i++) {
            int key = 62;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 65;
                    break;
            }
            buffer[i] ^= key;
        }
        return new String(buffer).intern();
    }
}
