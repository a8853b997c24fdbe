/*
 * The constructor reads a residue description from SoundDecoder's shared bit reader, and
 * decodeResidue later fills one output vector per call. Each group of step values between begin
 * and end first gets a class from a classification codebook. Then up to eight passes add vectors
 * from the per-class, per-pass codebooks chosen through codeTable.
 */
package unnamed;

final class ResidueDecoder {
    private int residueType;
    private int begin;
    private int end;
    private int step;
    private int classCount;
    private int codebookIndex;
    /**
     * Indexed as class * 8 + pass; -1 means that class adds nothing in that pass.
     */
    private int[] codeTable;

    final void decodeResidue(float[] output, int size, boolean silent) {
        for (int ch = 0; ch < size; ch++)
            output[ch] = 0.0f;
        // The first size entries are zeroed even when silent, so callers get defined values there.
        if (silent) return;
        int classDim = SoundDecoder.floors[codebookIndex].dimensions;
        int groups = (end - begin) / step;
        int[] classes = new int[groups];
        for (int pass = 0; pass < 8; pass++) {
            int g = 0;
            while (g < groups) {
                if (pass == 0) {
                    int code = SoundDecoder.floors[codebookIndex].decode();
                    // One codeword packs classDim class numbers in base classCount, with the last
                    // group in the lowest digit. For example, classCount 3, classDim 2 and code 7
                    // give classes 2 and then 1.
                    for (int i = classDim - 1; i >= 0; i--) {
                        if (g + i < groups)
                            classes[g + i] = code % classCount;
                        code /= classCount;
                    }
                }
                for (int i = 0; i < classDim; i++) {
                    int cls = classes[g];
                    int ss = codeTable[cls * 8 + pass];
                    if (ss >= 0) {
                        int offset = begin + g * step;
                        Codebook book = SoundDecoder.floors[ss];
                        if (residueType == 0) {
                            // Type 0 interleaves each vector across the group at stride iter. For
                            // example, step 8 with 2-dimensional vectors gives iter 4, so a vector
                            // lands at offset+coord and offset+coord+4.
                            int iter = step / book.dimensions;
                            for (int coord = 0; coord < iter; coord++) {
                                float[] vec = book.nextVector();
                                for (int d = 0; d < book.dimensions; d++) {
                                    output[offset + coord + d * iter] += vec[d];
                                }
                            }
                        } else {
                            int coord = 0;
                            // Other types write each vector's elements to consecutive positions
                            // until step values are filled.
                            while (coord < step) {
                                float[] vec = book.nextVector();
                                for (int d = 0; d < book.dimensions; d++) {
                                    output[offset + coord] += vec[d];
                                    coord++;
                                }
                            }
                        }
                    }
                    g++;
                    if (g >= groups) break;
                }
            }
        }
    }

    ResidueDecoder() {
        residueType = SoundDecoder.readBits(16);
        begin = SoundDecoder.readBits(24);
        end = SoundDecoder.readBits(24);
        step = SoundDecoder.readBits(24) + 1;
        classCount = SoundDecoder.readBits(6) + 1;
        codebookIndex = SoundDecoder.readBits(8);

        int[] codeSet = new int[classCount];
        for (int i = 0; i < classCount; i++) {
            int cascade = SoundDecoder.readBits(3);
            boolean flag = SoundDecoder.readBit() != 0;
            // The 3 low bits are always read, and a set flag adds 5 high bits. Together they form
            // a mask of the passes in which this class uses a codebook.
            if (flag) cascade |= SoundDecoder.readBits(5) << 3;
            codeSet[i] = cascade;
        }

        codeTable = new int[classCount * 8];
        for (int i = 0; i < classCount * 8; i++) {
            codeTable[i] = (codeSet[i >> 3] & (1 << (i & 7))) != 0 ? SoundDecoder.readBits(8) : -1;
        }
    }
}
