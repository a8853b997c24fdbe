/*
 * Holds a byte array with a position and a start/end index pair. refresh rewrites all of them in
 * place through the remapper classes, using the shared state array, and returns the same object.
 * An empty index range stays empty and distinct indices stay distinct.
 */
package unnamed;

final class ByteSegment extends DataNode {
    int position;
    byte[] data;
    int endIndex;
    boolean flagged;
    int startIndex;

    final ByteSegment refresh(Object[] state) {
        data = ByteRemapper.remap((byte) 25, state, data);
        position = PositionRemapper.remap(position, 4, state);
        // An empty range is remapped once, from startIndex, and both ends take that value.
        if (startIndex == endIndex) {
            endIndex = IndexRemapper.remap(state, 1, startIndex);
            startIndex = endIndex;
        } else {
            startIndex = IndexRemapper.remap(state, 1, startIndex);
            endIndex = IndexRemapper.remap(state, 1, endIndex);
            // Two distinct indices can remap to the same value, so startIndex steps down one to
            // keep them apart.
            if (startIndex == endIndex) {
                --startIndex;
            }
        }
        return this;
    }

    ByteSegment(int position, byte[] data, int startIndex, int endIndex) {
        this.position = position;
        this.data = data;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    ByteSegment(int position, byte[] data, int startIndex, int endIndex, boolean flagged) {
        this.position = position;
        this.data = data;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flagged = flagged;
    }
}
