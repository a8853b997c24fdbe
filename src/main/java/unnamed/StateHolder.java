/*
 * Holds a shared argument array, initially null, and two static counters starting at zero.
 */
package unnamed;

final class StateHolder {
    static Object[] sharedArgs = null;
    static int loadCount   = 0;
    static int saveCount  = 0;
}
