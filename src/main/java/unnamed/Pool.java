package unnamed;

final class Pool {
    static final Object[] get(int id, Object[] loader, int guard) {
        // The loader holds the cache at [0] and the archive at [1].
        return load((Object[]) loader[0], (Object[]) loader[1], id);
    }

    // A definition loader's lookup: the record cached under its id, else file id of group 0 of the
    // archive, decoded slot by slot (a count, then each slot: a kind, 0 none, 1 boolean[], 2 int[],
    // 3 short[], and its length and values) and cached.
    static final Object[] load(Object[] cache, Object[] archive, int id) {
        Object[] cached = CacheLookup.lookup(0, cache, id);
        // A cached record is returned without touching the archive.
        if (cached != null) {
            return cached;
        }
        byte[] data = BlockReader.read(id, archive, 0, 0);
        // No data means no record, and nothing is cached.
        if (data == null) {
            return null;
        }
        Object[] reader = ArrayDecoder.wrap(data, new Object[3], 1);
        // The first byte is the slot count, so a record has at most 255 slots.
        Object[] record = new Object[Flags.readUnsignedByte(-23260, reader)];
        for (int slot = 0; slot < record.length; slot++) {
            int kind = Flags.readUnsignedByte(-23260, reader);
            // A kind 0 slot reads no length and stays null.
            int length = kind == 0 ? 0 : BitReader.read(13, reader);
            if (kind == 1) {
                boolean[] values = new boolean[length];
                for (int i = 0; i < length; i++) {
                    // Only a byte of 1 counts as true; any other byte is false.
                    values[i] = Flags.readUnsignedByte(-23260, reader) == 1;
                }
                record[slot] = values;
            } else if (kind == 2) {
                int[] values = new int[length];
                for (int i = 0; i < length; i++) {
                    values[i] = IntReader.readInt(reader, true);
                }
                record[slot] = values;
            } else if (kind == 3) {
                short[] values = new short[length];
                for (int i = 0; i < length; i++) {
                    values[i] = (short) BitReader.read(13, reader);
                }
                record[slot] = values;
            }
        }
        // Cached only after every slot has been read.
        ArrayWriter.store(record, id, cache, (byte) 13);
        return record;
    }
}
