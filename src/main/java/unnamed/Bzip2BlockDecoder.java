/*
 * Decodes a sequence of bzip2-format compressed blocks from a byte array into a caller's output
 * array. Each call to decompress resets the shared bit reader and output cursor, then decodeBlocks
 * parses each block header, rebuilds the Huffman tables, and expands run and move-to-front symbols
 * into the shared block buffer. It also builds the inverse Burrows-Wheeler links in that buffer,
 * and undoMtfRle walks those links to write bytes. All working data lives in one static Object
 * array whose slots are cast to fixed array types, so every method reads and writes the same
 * state, and calls are serialized on that array.
 */
package unnamed;

final class Bzip2BlockDecoder
{
    /**
     * Shared working state: slot 11 is an int array of scalar cursors and counters, and the other
     * slots hold the decoding tables; the same instance is reused by every call.
     */
    private static Object[] state;

    static {
        // The decoder casts each slot to a specific array type and writes into it without
        // allocating, so these two calls must fill every used slot before the array is published
        // to the static field.
        Object[] locals = new Object[18];
        TableInitializer.initialize(-106, locals);
        StateSetup.setup(locals, true);
        state = locals;
    }

    /**
     * Builds the table from dense symbol index to actual byte value: each byte flagged in slot 16
     * gets the next index in ascending order, and slot 11 index 3 ends as the number of bytes in
     * use. For example, with only 'A' and 'C' flagged, index 0 maps to 'A', index 1 maps to 'C',
     * and the count is 2.
     */
    private static final void buildSeqToUnseq(Object[] state)
    {
        ((int[]) state[11])[3] = 0;
        for (int i = 0; i < 256; i++) {
            if (((boolean[]) state[16])[i]) {
                ((byte[]) state[4])[((int[]) state[11])[3]] = (byte) i;
                ((int[]) state[11])[3]++;
            }
        }
    }

    /**
     * Decodes from input starting at inputIndex and returns the number of bytes written to output,
     * at most outputLength. Decoding stops early once output is full, and any pending run is
     * dropped with the call.
     */
    static final int decompress(byte[] output, int outputLength, byte[] input, int inputOffset, int inputIndex)
    {
        // Locking the shared state array keeps concurrent callers from interleaving their cursors
        // and tables.
        synchronized (state) {
            state[7] = input;
            ((int[]) state[11])[11] = inputIndex;
            state[0] = output;
            ((int[]) state[11])[5] = 0;
            ((int[]) state[11])[13] = outputLength;
            ((int[]) state[11])[6] = 0;
            ((int[]) state[11])[10] = 0;
            ((int[]) state[11])[2] = 0;
            ((int[]) state[11])[9] = 0;
            decodeBlocks(state);
            // Slot 11 index 13 counts down the free output space, so the bytes written are the
            // requested length minus what is left.
            int decompressedSize = outputLength - ((int[]) state[11])[13];
            // Dropping the references lets the caller's arrays be collected once the call returns.
            state[7] = null;
            state[0] = null;
            return decompressedSize;
        }
    }

    /**
     * Decodes blocks until the stop byte is read or a block cannot be fully written to output. Any
     * table check that fails throws a plain RuntimeException.
     */
    private static final void decodeBlocks(Object[] state)
    {
        boolean completeStream = false;
        int currentBlock = 0;

        int blockLength = 0;
        int[] baseArray = null;
        int alphaSize = 0;
        int groupNo = -1;
        int groupPos = 0;

        int k = 0;

        int[] limitArray = null;
        int[] permArray = null;
        int nextSym = 0;
        int selectorCount = 0;

        ((int[]) state[11])[0] = 1;
        // The block buffer is allocated once, at 100000 entries, and then reused. Each entry holds
        // a byte in its low 8 bits and, after the inverse transform step, the index of the next
        // entry in the upper bits.
        if (BlockBuffers.block == null) {
            BlockBuffers.block = new int[((int[]) state[11])[0] * 100000];
        }

        int i = 0;
        int j = 0;
        int n = 0;
        int groupCount = 0;
        int endOfBlock = 0;

        completeStream = true;

        while (completeStream) {
            // A first byte of 23 ends decoding. Any other value is taken as the start of a block
            // header, whose next nine bytes are read and discarded.
            currentBlock = readByte(state);
            if (currentBlock == 23) {
                return;
            } else {
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                currentBlock = readByte(state);
                // This single header flag bit is read only to advance the stream; it does not
                // change how the block is decoded.
                currentBlock = readBit(state);
                if (currentBlock != 0) {}

                ((int[]) state[11])[12] = 0;
                // Three bytes form the 24-bit start index into the block, which is later used to
                // begin the inverse transform walk.
                currentBlock = readByte(state);
                ((int[]) state[11])[12] = ((int[]) state[11])[12] << 8 | currentBlock & 255;
                currentBlock = readByte(state);
                ((int[]) state[11])[12] = ((int[]) state[11])[12] << 8 | currentBlock & 255;
                currentBlock = readByte(state);
                ((int[]) state[11])[12] = ((int[]) state[11])[12] << 8 | currentBlock & 255;

                // Sixteen flags mark which 16-value ranges of byte values occur in the block, and
                // only the flagged ranges carry another 16 bits below.
                for (i = 0; i < 16; i++) {
                    currentBlock = readBit(state);
                    if (currentBlock == 1) {
                        ((boolean[]) state[12])[i] = true;
                    } else {
                        ((boolean[]) state[12])[i] = false;
                    }
                }

                // Per-byte usage flags must be cleared for every block, because the loop below
                // only sets them.
                for (i = 0; i < 256; i++) {
                    ((boolean[]) state[16])[i] = false;
                }

                for (i = 0; i < 16; i++) {
                    if (((boolean[]) state[12])[i]) {
                        for (j = 0; j < 16; j++) {
                            currentBlock = readBit(state);
                            if (currentBlock == 1) {
                                ((boolean[]) state[16])[i * 16 + j] = true;
                            }
                        }
                    }
                }

                buildSeqToUnseq(state);
                // The symbol alphabet is the used byte count plus two run symbols (0 and 1). The
                // top index, used+1, is the end-of-block symbol.
                alphaSize = ((int[]) state[11])[3] + 2;
                groupCount = readBits(3, state);
                n = readBits(15, state);
                // Both the raw selector array and the decoded selector array must hold all n
                // selectors, and at most 6 coding tables exist.
                if (groupCount > 6 || n > ((byte[]) state[15]).length || n > ((byte[]) state[6]).length) {
                    throw new RuntimeException();
                }
                selectorCount = n;

                // selectors are unary-coded move-to-front indices
                for (i = 0; i < n; i++) {
                    j = 0;

                    // Each selector is a count of 1-bits ended by a 0-bit, and the count must stay
                    // below the number of tables.
                    currentBlock = readBit(state);
                    while (currentBlock != 0) {
                        j++;
                        if (j >= groupCount) {
                            throw new RuntimeException();
                        }

                        currentBlock = readBit(state);
                    }
                    ((byte[]) state[15])[i] = (byte) j;
                }

                // Move-to-front list of table numbers, starting as the identity order.
                byte[] groupOrder = new byte[6];
                for (i = 0; i < groupCount; i++) {
                    groupOrder[i] = (byte) i;
                }

                // Each raw selector is a position in groupOrder; that entry moves to the front and
                // becomes the real table number. For example, with order [0,1,2], index 2 yields
                // table 2 and leaves the order [2,0,1].
                for (i = 0; i < n; i++) {
                    currentBlock = ((byte[]) state[15])[i];
                    byte front = groupOrder[currentBlock];
                    while (currentBlock > 0) {
                        groupOrder[currentBlock] = groupOrder[currentBlock - 1];
                        currentBlock--;
                    }

                    groupOrder[0] = front;
                    ((byte[]) state[6])[i] = front;
                }

                // code lengths are delta-coded per group
                for (i = 0; i < groupCount; i++) {
                    // Each table starts from a 5-bit length. For every symbol, each pair of bits 1
                    // then 0 adds one, 1 then 1 subtracts one, and a lone 0 bit ends that symbol's
                    // length.
                    j = readBits(5, state);

                    for (endOfBlock = 0; endOfBlock < alphaSize; endOfBlock++) {
                        currentBlock = readBit(state);
                        while (currentBlock != 0) {
                            currentBlock = readBit(state);
                            if (currentBlock == 0) {
                                j++;
                            } else {
                                j--;
                            }
                            currentBlock = readBit(state);
                        }

                        // Lengths outside 1..20 are rejected, which keeps the decode tables within
                        // their 23 entries.
                        if (j < 1 || j > 20) {
                            throw new RuntimeException();
                        }
                        ((byte[][]) state[3])[i][endOfBlock] = (byte) j;
                    }
                }

                // The shortest and longest code lengths bound the table build and the first read
                // in each symbol lookup.
                for (i = 0; i < groupCount; i++) {
                    byte minLen = 32;
                    byte maxLen = 0;

                    for (endOfBlock = 0; endOfBlock < alphaSize; endOfBlock++) {
                        if (((byte[][]) state[3])[i][endOfBlock] > maxLen) {
                            maxLen = ((byte[][]) state[3])[i][endOfBlock];
                        }
                        if (((byte[][]) state[3])[i][endOfBlock] < minLen) {
                            minLen = ((byte[][]) state[3])[i][endOfBlock];
                        }
                    }

                    createHuffmanTables(((int[][]) state[14])[i],
                            ((int[][]) state[2])[i],
                            ((int[][]) state[9])[i],
                            ((byte[][]) state[3])[i], minLen, maxLen, alphaSize);

                    ((int[]) state[8])[i] = minLen;
                }

                // The end-of-block symbol is the last one in the alphabet.
                endOfBlock = ((int[]) state[11])[3] + 1;
                groupNo = -1;
                groupPos = 0;

                // Per-byte output counts for this block, later turned into start offsets for the
                // inverse transform.
                for (i = 0; i <= 255; i++) {
                    ((int[]) state[17])[i] = 0;
                }

                // The move-to-front list sits in the last 256 bytes of a 4096-byte buffer as 16
                // segments of 16 entries, with slot 1 holding each segment's start. The spare room
                // in front lets an entry move to the front without shifting the whole list.
                k = 4096 - 1;
                for (i = 15; i >= 0; i--) {
                    for (j = 15; j >= 0; j--) {
                        ((byte[]) state[13])[k] = (byte) (i * 16 + j);
                        k--;
                    }

                    ((int[]) state[1])[i] = k + 1;
                }

                blockLength = 0;

                // Every 50 symbols the next selector picks a new table; running past the last
                // selector is rejected.
                if (groupPos == 0) {
                    groupNo++;
                    if (groupNo >= selectorCount) {
                        throw new RuntimeException();
                    }
                    groupPos = 50;
                    currentBlock = ((byte[]) state[6])[groupNo];
                    n = ((int[]) state[8])[currentBlock];
                    limitArray = ((int[][]) state[14])[currentBlock];
                    permArray = ((int[][]) state[9])[currentBlock];
                    baseArray = ((int[][]) state[2])[currentBlock];
                }
                groupPos--;
                alphaSize = n;

                // Canonical Huffman lookup: read minLen bits, then append one bit at a time while
                // the value exceeds that length's limit. The symbol is then perm[value -
                // base[length]].
                for (j = readBits(alphaSize, state); j > limitArray[alphaSize];) {
                    currentBlock = readBit(state);
                    j = j << 1 | currentBlock;
                    alphaSize++;
                }
                nextSym = permArray[j - baseArray[alphaSize]];

                while (nextSym != endOfBlock) {
                    if (nextSym == 0 || nextSym == 1) {
                        // run of the front symbol, length in bijective base 2
                        i = -1;
                        // Run symbols give a length in bijective base 2, with symbol 0 adding k
                        // and symbol 1 adding 2k, where k doubles each step. For example, symbol 1
                        // then symbol 0 gives -1+2+2 = 3, and the i++ below makes a run of 4.
                        k = 1;
                        while (true) {
                            if (nextSym == 0) {
                                i += 1 * k;
                            } else if (nextSym == 1) {
                                i += 2 * k;
                            }

                            k *= 2;
                            if (groupPos == 0) {
                                groupNo++;
                                if (groupNo >= selectorCount) {
                                    throw new RuntimeException();
                                }
                                groupPos = 50;
                                currentBlock = ((byte[]) state[6])[groupNo];
                                n = ((int[]) state[8])[currentBlock];
                                limitArray = ((int[][]) state[14])[currentBlock];
                                permArray = ((int[][]) state[9])[currentBlock];
                                baseArray = ((int[][]) state[2])[currentBlock];
                            }
                            groupPos--;
                            alphaSize = n;

                            for (j = readBits(alphaSize, state); j > limitArray[alphaSize];) {
                                currentBlock = readBit(state);
                                j = j << 1 | currentBlock;
                                alphaSize++;
                            }
                            nextSym = permArray[j - baseArray[alphaSize]];

                            // The first non-run symbol ends the run, and it is then handled by the
                            // outer loop without being read again.
                            if (nextSym != 0 && nextSym != 1) {
                                i++;
                                // A run always repeats the byte at the front of the move-to-front
                                // list, mapped through the index-to-byte table.
                                currentBlock = ((byte[]) state[4])[((byte[]) state[13])[((int[]) state[1])[0]] & 0xff];
                                // Rejects a run that would overflow the block buffer.
                                if (i < 0 || i > BlockBuffers.block.length - blockLength) {
                                    throw new RuntimeException();
                                }
                                ((int[]) state[17])[currentBlock & 0xff] += i;

                                while (i > 0) {
                                    BlockBuffers.block[blockLength] = currentBlock & 0xff;
                                    blockLength++;
                                    i--;
                                }
                                break;
                            }
                        }
                        continue;
                    } else {
                        // Any other symbol s stands for move-to-front position s-1. That entry is
                        // removed and reinserted at the front, and its value is the byte to
                        // output.
                        k = nextSym - 1;
                        if (k < 16) {
                            j = ((int[]) state[1])[0];
                            currentBlock = ((byte[]) state[13])[j + k];

                            // Within the front segment, entries shift up by one, four at a time,
                            // then one at a time.
                            while (k > 3) {
                                i = j + k;
                                ((byte[]) state[13])[i] = ((byte[]) state[13])[i - 1];
                                ((byte[]) state[13])[i - 1] = ((byte[]) state[13])[i - 2];
                                ((byte[]) state[13])[i - 2] = ((byte[]) state[13])[i - 3];
                                ((byte[]) state[13])[i - 3] = ((byte[]) state[13])[i - 4];
                                k -= 4;
                            }
                            while (k > 0) {
                                ((byte[]) state[13])[j + k] = ((byte[]) state[13])[j + k - 1];
                                k--;
                            }

                            ((byte[]) state[13])[j] = (byte) currentBlock;
                        } else {
                            // For a deeper position, the entry is first removed inside its own
                            // segment, and that segment's start moves up one.
                            j = k / 16;
                            i = k % 16;
                            k = ((int[]) state[1])[j] + i;
                            currentBlock = ((byte[]) state[13])[k];

                            while (k > ((int[]) state[1])[j]) {
                                ((byte[]) state[13])[k] = ((byte[]) state[13])[k - 1];
                                k--;
                            }
                            ((int[]) state[1])[j]++;
                            // Each earlier segment then gives its last entry to the start of the
                            // next one, so every segment keeps 16 entries. Finally the front
                            // segment grows by one slot to take the chosen byte.
                            while (j > 0) {
                                ((int[]) state[1])[j]--;
                                ((byte[]) state[13])[((int[]) state[1])[j]] =
                                        ((byte[]) state[13])[((int[]) state[1])[j - 1] + 16 - 1];
                                j--;
                            }
                            ((int[]) state[1])[0]--;
                            ((byte[]) state[13])[((int[]) state[1])[0]] = (byte) currentBlock;
                            // Once the front segment reaches index 0 there is no room left, so all
                            // segments are packed back against the end of the buffer.
                            if (((int[]) state[1])[0] == 0) {
                                // compact the move-to-front list back to the end of the buffer
                                k = 4096 - 1;
                                for (i = 15; i >= 0; i--) {
                                    for (j = 15; j >= 0; j--) {
                                        ((byte[]) state[13])[k] =
                                                ((byte[]) state[13])[((int[]) state[1])[i] + j];
                                        k--;
                                    }
                                    ((int[]) state[1])[i] = k + 1;
                                }
                            }
                        }

                        // Each literal byte needs one free block entry.
                        if (blockLength >= BlockBuffers.block.length) {
                            throw new RuntimeException();
                        }
                        ((int[]) state[17])[((byte[]) state[4])[currentBlock & 0xff] & 0xff]++;
                        // The block stores the actual byte value, not the dense index.
                        BlockBuffers.block[blockLength] = ((byte[]) state[4])[currentBlock & 0xff] & 0xff;
                        blockLength++;
                        // Fetches the next symbol exactly as at the start of the block, switching
                        // tables every 50 symbols.
                        if (groupPos == 0) {
                            groupNo++;
                            if (groupNo >= selectorCount) {
                                throw new RuntimeException();
                            }
                            groupPos = 50;
                            currentBlock = ((byte[]) state[6])[groupNo];
                            n = ((int[]) state[8])[currentBlock];
                            limitArray = ((int[][]) state[14])[currentBlock];
                            permArray = ((int[][]) state[9])[currentBlock];
                            baseArray = ((int[][]) state[2])[currentBlock];
                        }
                        groupPos--;
                        alphaSize = n;
                        for (j = readBits(alphaSize, state); j > limitArray[alphaSize];) {
                            currentBlock = readBit(state);
                            j = j << 1 | currentBlock;
                            alphaSize++;
                        }
                        nextSym = permArray[j - baseArray[alphaSize]];
                    }
                }

                ((int[]) state[11])[14] = 0;
                ((byte[]) state[10])[0] = 0;
                ((int[]) state[5])[0] = 0;
                // Prefix sums turn the per-byte counts into, for each byte value, the number of
                // block bytes smaller than it.
                for (i = 1; i <= 256; i++) {
                    ((int[]) state[5])[i] = ((int[]) state[17])[i - 1];
                }
                for (i = 1; i <= 256; i++) {
                    ((int[]) state[5])[i] += ((int[]) state[5])[i - 1];
                }
                // Each byte's position i goes into the upper bits of the next free slot for that
                // byte value in sorted order. The low byte is kept, which links the block into its
                // inverse transform chain.
                for (i = 0; i < blockLength; i++) {
                    currentBlock = (byte) (BlockBuffers.block[i] & 0xff);
                    BlockBuffers.block[((int[]) state[5])[currentBlock & 0xff]] |= i << 8;
                    ((int[]) state[5])[currentBlock & 0xff]++;
                }

                // The start index must point inside the block.
                if (((int[]) state[11])[12] >= blockLength) {
                    throw new RuntimeException();
                }
                ((int[]) state[11])[8] = BlockBuffers.block[((int[]) state[11])[12]] >> 8;
                ((int[]) state[11])[7] = 0;
                ((int[]) state[11])[8] = BlockBuffers.block[((int[]) state[11])[8]];
                ((int[]) state[11])[4] = (byte) (((int[]) state[11])[8] & 0xff);
                ((int[]) state[11])[8] >>= 8;
                ((int[]) state[11])[7]++;
                ((int[]) state[11])[1] = blockLength;
                // Sets up the walk: the pointer is taken from the start entry, the first byte is
                // read into the previous-byte slot, and the position is 1. The output step can
                // then expand the rest of the block.
                undoMtfRle(state);
                // The next block is decoded only if the walk used the whole block and left no run
                // unwritten. A full output buffer ends decoding.
                if (((int[]) state[11])[7] == ((int[]) state[11])[1] + 1 && ((int[]) state[11])[14] == 0) {
                    completeStream = true;
                } else {
                    completeStream = false;
                }
            }
        }

    }

    /**
     * One bit from the shared stream, as 0 or 1.
     */
    private static final byte readBit(Object[] state)
    {
        byte bit = (byte) readBits(1, state);

        return bit;
    }

    /**
     * Eight bits from the shared stream, regardless of byte alignment.
     */
    private static final byte readByte(Object[] state)
    {
        byte b = (byte) readBits(8, state);

        return b;
    }

    /**
     * Returns the next n bits, most significant first, refilling from input a byte at a time until
     * enough bits are buffered. For example, with 3 bits buffered and n = 5, one byte is appended
     * to make 11 bits, bits 10..6 are returned, and 6 bits remain.
     */
    private static final int readBits(int n, Object[] state)
    {
        while (true) {
            if (((int[]) state[11])[6] >= n) {
                int bits = ((int[]) state[11])[10] >> ((int[]) state[11])[6] - n & (1 << n) - 1;
                ((int[]) state[11])[6] -= n;
                return bits;
            }
            // refill the bit buffer one byte at a time
            ((int[]) state[11])[10] = ((int[]) state[11])[10] << 8 | ((byte[]) state[7])[((int[]) state[11])[11]] & 255;
            ((int[]) state[11])[6] += 8;
            ((int[]) state[11])[11]++;
            ((int[]) state[11])[2]++;
            if (((int[]) state[11])[2] == 0) {
            }
        }
    }

    /**
     * Follows the inverse transform chain and undoes the byte-level run encoding into output,
     * stopping at block end or when output is full. Its cursors are loaded from and saved back to
     * the shared state, so an unwritten pending byte can be recorded.
     */
    private static final void undoMtfRle(Object[] state)
    {
        byte outByte = ((byte[]) state[10])[0];
        int runLength = ((int[]) state[11])[14];
        int position = ((int[]) state[11])[7];
        int previous = ((int[]) state[11])[4];
        int[] block = BlockBuffers.block;
        int pointer = ((int[]) state[11])[8];
        byte[] output = (byte[]) state[0];
        int outputPos = ((int[]) state[11])[5];
        int remaining = ((int[]) state[11])[13];
        int initialRemaining = remaining;
        // The first byte was read before this call, so the walk ends one past the block length.
        int end = ((int[]) state[11])[1] + 1;

        outer:
        while (true) {
            // A pending run writes runLength copies of outByte. If output fills first, runLength
            // keeps the copies still owed.
            if (runLength > 0) {
                // flush the pending run
                while (true) {
                    if (remaining == 0) {
                        break outer;
                    }
                    if (runLength == 1) {
                        if (remaining == 0) {
                            runLength = 1;
                            break outer;
                        }
                        output[outputPos] = outByte;
                        outputPos++;
                        remaining--;
                        break;
                    }
                    output[outputPos] = outByte;
                    runLength--;
                    outputPos++;
                    remaining--;
                }
            }
            // outByte is the byte about to be written and previous is the last byte read. A
            // differing next byte writes one copy and moves on.
            while (true) {
                if (position == end) {
                    runLength = 0;
                    break;
                }
                outByte = (byte) previous;
                int entry = block[pointer];
                byte current = (byte) entry;
                pointer = entry >> 8;
                position++;
                // When output is full, runLength 1 records that outByte is still owed.
                if (current != previous) {
                    previous = current;
                    if (remaining == 0) {
                        runLength = 1;
                        break;
                    }
                    output[outputPos] = outByte;
                    outputPos++;
                    remaining--;
                } else {
                    // Four equal bytes in a row are followed by a count byte giving extra copies.
                    // Fewer than four just become a run of two or three copies of outByte.
                    if (position != end) {
                        // up to four equal bytes, the fourth followed by a repeat count
                        runLength = 2;
                        entry = block[pointer];
                        current = (byte) entry;
                        pointer = entry >> 8;
                        if (++position == end) {
                            continue outer;
                        }
                        if (current != previous) {
                            previous = current;
                            continue outer;
                        }
                        runLength = 3;
                        entry = block[pointer];
                        current = (byte) entry;
                        pointer = entry >> 8;
                        if (++position == end) {
                            continue outer;
                        }
                        if (current != previous) {
                            previous = current;
                            continue outer;
                        }
                        // This entry is the count byte, and the one after it becomes the next byte
                        // to compare.
                        entry = block[pointer];
                        current = (byte) entry;
                        pointer = entry >> 8;
                        position++;
                        // For example, bytes A A A A 3 B give a run of 7 A's, with B left as
                        // previous.
                        runLength = (current & 0xff) + 4;
                        entry = block[pointer];
                        previous = (byte) entry;
                        pointer = entry >> 8;
                        position++;
                        continue outer;
                    }
                    if (remaining == 0) {
                        runLength = 1;
                        break;
                    }
                    output[outputPos] = outByte;
                    outputPos++;
                    remaining--;
                }
            }
            break;
        }

        // Slot 11 index 9 keeps a running total of bytes written during the call.
        int previousTotal = ((int[]) state[11])[9];
        ((int[]) state[11])[9] += initialRemaining - remaining;
        if (((int[]) state[11])[9] < previousTotal) {
        }

        ((byte[]) state[10])[0] = outByte;
        ((int[]) state[11])[14] = runLength;
        ((int[]) state[11])[7] = position;
        ((int[]) state[11])[4] = previous;
        // Writes the cursors back so the caller and decodeBlocks see where the walk stopped and
        // whether a run is pending.
        BlockBuffers.block = block;
        ((int[]) state[11])[8] = pointer;
        state[0] = output;
        ((int[]) state[11])[5] = outputPos;
        ((int[]) state[11])[13] = remaining;
    }

    /**
     * Builds canonical Huffman decode tables from code lengths: perm lists symbols ordered by
     * length then symbol index, limit[n] is the largest code of length n, and base[n] is
     * subtracted from a code to index perm. For example, lengths {1,2,2} give codes 0, 10 and 11,
     * with limit[1]=0, limit[2]=3 and base[2]=1, so code 10 gives perm[2-1] = symbol 1.
     */
    private static final void createHuffmanTables(int[] limit, int[] base,
                                                  int[] perm, byte[] length,
                                                  int minLen, int maxLen,
                                                  int alphaSize)
    {
        int pp = 0;

        int n;
        for (n = minLen; n <= maxLen; n++) {
            for (int i = 0; i < alphaSize; i++) {
                if (length[i] == n) {
                    perm[pp] = i;
                    pp++;
                }
            }
        }

        for (n = 0; n < 23; n++) {
            base[n] = 0;
        }

        // base[len+1] counts symbols of each length, so after the prefix sum base[n] is the number
        // of symbols shorter than n.
        for (n = 0; n < alphaSize; n++) {
            base[length[n] + 1]++;
        }

        for (n = 1; n < 23; n++) {
            base[n] += base[n - 1];
        }

        for (n = 0; n < 23; n++) {
            limit[n] = 0;
        }

        int vec = 0;
        // Codes of each length follow on from the previous length's codes, doubled when moving to
        // the next length.
        for (n = minLen; n <= maxLen; n++) {
            int next = vec + (base[n + 1] - base[n]);
            limit[n] = next - 1;
            vec = next << 1;
        }

        // Rewrites base[n] as the first code of length n minus the number of shorter symbols, so
        // code minus base gives the perm index directly.
        for (n = minLen + 1; n <= maxLen; n++) {
            base[n] = (limit[n - 1] + 1 << 1) - base[n];
        }
    }
}
