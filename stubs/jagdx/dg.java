// Stand-in for the maker's Direct3D result check (jagdx): a result succeeds when it isn't below 0.
package jagdx;

public final class dg {
    public static boolean a(int guard, int result) {
        return result >= 0;
    }
}
