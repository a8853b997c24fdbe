// Shared by the stand-ins of the maker's device libraries (jagdx, jaggl, jaclib, jagtheora), which can't be had: each
// call is written as one line to standard output, as the stand-in of the native renderer library writes its own
// (the class, the method and its arguments; an array as [its length], "-> N" a new handle), and the objects they
// hand out are kept under a handle, the next number.
package jaclib;

import java.util.HashMap;
import java.util.Map;

public final class StandIn {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static long next;

    public static long handle(Object object) {
        objects.put(++next, object);
        return next;
    }

    public static Object get(long handle) {
        return objects.get(handle);
    }

    public static void release(long handle) {
        objects.remove(handle);
    }

    public static void say(String owner, String method, Object... args) {
        StringBuilder line = new StringBuilder(owner).append(' ').append(method);
        for (Object arg : args) {
            line.append(' ').append(arg != null && arg.getClass().isArray() ? "[" + java.lang.reflect.Array.getLength(arg) + "]" : arg);
        }
        System.out.println(line);
        System.out.flush();
    }
}
