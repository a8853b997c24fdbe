// Stand-in for the maker's native heap (jaclib): it hands out buffers over Java byte arrays.
package jaclib.memory.heap;

import jaclib.StandIn;
import jaclib.memory.Buffer;

public final class NativeHeap {
    public NativeHeap(int size) {
        StandIn.say("NativeHeap", "<init>", size);
    }

    public Buffer a(int size, boolean shared) {
        Buffer buffer = new Buffer(size);
        StandIn.say("NativeHeap", "a", size, shared, "->", StandIn.handle(buffer));
        return buffer;
    }
}
