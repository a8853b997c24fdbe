// Stand-in for the maker's Direct3D light (jagdx): it logs the light's type.
package jagdx;

import jaclib.StandIn;

public final class D3DLIGHT {
    public static void SetType(long light, int type) {
        StandIn.say("D3DLIGHT", "SetType", light, type);
    }
}
