/*
 * Static routines that prepare a Direct3D device described by a shared Object[] state array.
 * configureState fills the initial slots, setupSamplers writes sampler, render and light settings
 * through the device handle at ((long[]) state[27])[3], and resetDevice hands off to DeviceReset.
 * Each method bumps its own call counter. Each rethrows any RuntimeException wrapped by ErrorWrap,
 * with a message built from the arguments in which an array shows only whether it was null.
 */
package unnamed;

import jagdx.D3DLIGHT;
import jagdx.IDirect3DDevice;

final class DeviceState {
    static int initCount;
    static int setupCount;
    static int resetCount;

    /**
     * Built once at class load through decodeChars and then decodeString; entries 0 and 2 mark a
     * present or null array in error messages, and the others begin the messages.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static final Object[] configureState(Object[] state, int index, int value) {
        // The divisor (-59 - index) / 49 is zero when -59 - index lies in -48..48, that is for
        // index -107 to -11. For example, index -59 gives 54 % 0, which is caught below and
        // rethrown wrapped.
        try {
            // throws ArithmeticException for some index values
            int guard = 54 % ((-59 - index) / 49);
            initCount++;
            // The state is initialised before slot 0 is replaced and slot 1 is written, so slot 1
            // must hold an int[] by this point.
            StateInitializer.apply((byte) -46, state);
            state[0] = FlagTable.create(0, state);
            ((int[]) state[1])[0] = value;
            return state;
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[3] + (null != state ? strings[0] : strings[2]) + ',' + index + ',' + value + ')');
        }
    }

    static final void resetDevice(byte mode, Object[] state) {
        // The divisor (mode + 36) / 54 is zero for mode -89 to 17, so those calls throw before
        // DeviceReset runs.
        try {
            // throws ArithmeticException for some mode values
            int guard = -54 / ((mode - -36) / 54);
            DeviceReset.apply(state, Constants.resetMode, -94);
            resetCount++;
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[1] + mode + ',' + (null != state ? strings[0] : strings[2]) + ')');
        }
    }

    static final void setupSamplers(Object[] state, boolean enabled) {
        try {
            setupCount++;
            // The sampler count comes from slot 33 of the int[] in state[1].
            for (int sampler = 0; sampler < ((int[]) state[1])[33]; sampler++) {
                IDirect3DDevice.SetSamplerState(((long[]) state[27])[3], sampler, 7, 2);
                IDirect3DDevice.SetSamplerState(((long[]) state[27])[3], sampler, 6, 2);
                IDirect3DDevice.SetSamplerState(((long[]) state[27])[3], sampler, 5, 2);
                // This return leaves the whole method, so the remaining samplers, the render and
                // light settings and DeviceSetup.complete are all skipped.
                if (state != null && (state.length == 10 || 25 == state.length && state[2].equals(true))) {
                    return;
                }
                IDirect3DDevice.SetSamplerState(((long[]) state[27])[3], sampler, 1, 1);
                IDirect3DDevice.SetSamplerState(((long[]) state[27])[3], sampler, 2, 1);
                ((Object[][]) state[75])[sampler] = SamplerDefaults.texture;
                ((boolean[]) state[83])[sampler] = ((boolean[]) state[77])[sampler] = true;
                ((boolean[]) state[85])[sampler] = false;
                ((int[]) state[84])[sampler] = 0;
            }
            IDirect3DDevice.SetTextureStageState(((long[]) state[27])[3], 0, 6, 1);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 9, 2);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 23, 4);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 25, 5);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 24, 0);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 22, 2);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 147, 1);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 145, 1);
            IDirect3DDevice.a(((long[]) state[27])[3], 38, 0.95F);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 35, 3);
            IDirect3DDevice.a(((long[]) state[27])[3], 154, 1.0F);
            D3DLIGHT.SetType(((long[]) state[27])[5], 3);
            D3DLIGHT.SetType(((long[]) state[27])[4], 3);
            D3DLIGHT.SetType(((long[]) state[27])[1], 1);
            IDirect3DDevice.SetRenderState(((long[]) state[27])[3], 206, 1);
            ((boolean[]) state[0])[21] = enabled;
            // Slot 21 of state[0] has already recorded enabled, so this return skips only
            // DeviceSetup.complete.
            if (state != null && state.length == 1) {
                return;
            }
            DeviceSetup.complete((byte) 88, state);
        } catch (RuntimeException ex) {
            throw ErrorWrap.wrap(ex,
                    strings[4] + (null != state ? strings[0] : strings[2]) + ',' + enabled + ')');
        }
    }

    /**
     * A one-character input has that character XORed with a fixed key; longer inputs pass through
     * unchanged.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    private static String decodeString(char[] buffer) {
        for (int i = 0, len = buffer.length; (len = len) > i; i++) {
            int key = 96;
            // The key cycles with the position modulo 5; remainder 4 keeps the default, so
            // positions 4, 9 and 14 share it.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 71;
                    break;
            }
            buffer[i] ^= key;
        }
        return new String(buffer).intern();
    }
}
