// Stand-in for the maker's native memory buffer (jaclib): a buffer of the native heap, over a Java byte array.
package jaclib.memory;

import jaclib.StandIn;

public final class Buffer {
    public final byte[] bytes;

    public Buffer(int size) {
        this.bytes = new byte[size];
    }

    public int a() {
        return bytes.length;
    }

    // copies length bytes of source from sourceOffset into the buffer at offset
    public void a(byte[] source, int sourceOffset, int offset, int length) {
        StandIn.say("Buffer", "a", source, sourceOffset, offset, length);
        System.arraycopy(source, sourceOffset, bytes, offset, length);
    }
}
