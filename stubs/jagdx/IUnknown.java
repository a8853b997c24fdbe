// Stand-in for the maker's Direct3D object base (jagdx): Release drops the object kept under the handle.
package jagdx;

import jaclib.StandIn;

public final class IUnknown {
    public static int Release(long handle) {
        StandIn.say("IUnknown", "Release", handle);
        StandIn.release(handle);
        return 0;
    }
}
