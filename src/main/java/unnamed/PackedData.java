/*
 * Holds a payload, an index array, a batch count and byte-sized attributes set by its constructor.
 */
package unnamed;

final class PackedData extends BaseData {
    byte[] payload;

    byte level;

    byte mode;

    byte layer;

    int[] indices;

    int count;

    byte kind;

    PackedData(int type, int level, int batchCount, int mode, int layer, int[] indices, byte[] payload) {
        // Each cast keeps only the low eight bits of its int argument.
        this.kind = (byte) type;
        this.layer = (byte) level;
        this.count = batchCount;
        this.mode = (byte) mode;
        this.level = (byte) layer;
        this.indices = indices;
        this.payload = payload;
    }
}
