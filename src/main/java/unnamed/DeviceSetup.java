package unnamed;

import jagdx.IDirect3DDevice;

final class DeviceSetup {

    // Hands the device its lights: the toolkit record's [27] handles [1], [4] and [5].
    static final void complete(byte guard, Object[] toolkit) {
        long[] handles = (long[]) toolkit[27];
        // handles[3] is the device. Lights 0, 1 and 2 take handles 1, 4 and 5.
        IDirect3DDevice.SetLight(handles[3], 0, handles[1]);
        IDirect3DDevice.SetLight(handles[3], 1, handles[4]);
        IDirect3DDevice.SetLight(handles[3], 2, handles[5]);
    }
}
