/*
 * Decodes a piecewise-linear floor curve per audio packet and multiplies a spectrum by it. The
 * constructor reads the setup from SoundDecoder's bit stream: partitions of point classes, a book
 * for each subclass, a multiplier and the points' x positions, which it then sorts by x. For each
 * packet, readValues fills each point's coded value from those books. decode then turns the coded
 * values into heights predicted from neighbouring points and scales the first n bins by gains
 * along the lines between used points. decode must follow a readValues that returned true, because
 * it rewrites values in place.
 */
package unnamed;

final class Residue {
    /**
     * Height range for multipliers 1 to 4; the top height times the multiplier stays within 255
     * (85 times 3 is 255), so GAINS indexes stay in bounds.
     */
    private static final int[] RANGES = {256, 128, 86, 64};
    private static final float[] GAINS = new float[256];
    private int multiplier;
    /**
     * The class of each partition, in stream order.
     */
    private int[] partitionClasses;
    /**
     * Number of points each class adds, 1 to 8.
     */
    private int[] classDimensions;
    /**
     * Number of subclass-choice bits per class, 0 to 3.
     */
    private int[] classSubclasses;
    /**
     * Book that codes a class's subclass choices; it is read only when the class has subclasses.
     */
    private int[] classMasterbooks;
    /**
     * Book for each subclass; -1 means that subclass's values are all 0.
     */
    private int[][] subclassBooks;
    /**
     * x of each point: the two ends at 0 and 1 << rangeBits, then the coded points.
     */
    private int[] xList;
    /**
     * Point indices sorted by x.
     */
    private int[] order;
    /**
     * Per-packet heights: coded values after readValues, absolute heights after decode.
     */
    private int[] values;
    /**
     * Whether a point takes part in drawing the curve for this packet.
     */
    private boolean[] used;

    static {
        // 140 dB over the 256 steps, the top step at full gain
        for (int i = 0; i < 256; i++) {
            GAINS[i] = (float) Math.pow(10.0, (i - 255) * 7 / 256.0);
        }
    }

    Residue() {
        // Advances past 16 bits before the partition count.
        SoundDecoder.readBits(16);
        partitionClasses = new int[SoundDecoder.readBits(5)];
        int classCount = 0;
        for (int i = 0; i < partitionClasses.length; i++) {
            partitionClasses[i] = SoundDecoder.readBits(4);
            // Classes are numbered from 0, so the count is the highest class seen plus one;
            // classes 2, 0, 2 give 3.
            classCount = Math.max(classCount, partitionClasses[i] + 1);
        }
        classDimensions = new int[classCount];
        classSubclasses = new int[classCount];
        classMasterbooks = new int[classCount];
        subclassBooks = new int[classCount][];
        for (int i = 0; i < classCount; i++) {
            classDimensions[i] = SoundDecoder.readBits(3) + 1;
            classSubclasses[i] = SoundDecoder.readBits(2);
            if (classSubclasses[i] != 0) {
                classMasterbooks[i] = SoundDecoder.readBits(8);
            }
            // Two raised to the subclass bits, so 2 bits give 4 books.
            subclassBooks[i] = new int[1 << classSubclasses[i]];
            for (int j = 0; j < subclassBooks[i].length; j++) {
                // Stored minus one, so a coded 0 becomes -1, which means no book.
                subclassBooks[i][j] = SoundDecoder.readBits(8) - 1;
            }
        }
        multiplier = SoundDecoder.readBits(2) + 1;
        int rangeBits = SoundDecoder.readBits(4);
        // The two ends plus each partition's class dimensions; for example, partitions whose
        // classes have dimensions 3 and 2 give 7 points.
        int count = 2;
        for (int i = 0; i < partitionClasses.length; i++) {
            count += classDimensions[partitionClasses[i]];
        }
        xList = new int[count];
        // Point 0 stays at x 0 and point 1 is the right end; 7 bits give 128.
        xList[1] = 1 << rangeBits;
        for (int i = 2; i < count; i++) {
            xList[i] = SoundDecoder.readBits(rangeBits);
        }
        order = new int[count];
        // Stable insertion sort by x; x values 0, 128, 64, 32 give the order 0, 3, 2, 1.
        for (int i = 0; i < count; i++) {
            int j = i;
            for (; j > 0 && xList[order[j - 1]] > xList[i]; j--) {
                order[j] = order[j - 1];
            }
            order[j] = i;
        }
        values = new int[count];
        used = new boolean[count];
    }

    // Reads this packet's floor values; false when the packet leaves the floor unused.
    final boolean readValues() {
        if (SoundDecoder.readBit() == 0) {
            return false;
        }
        // Both end heights are coded with the bit width BitCounter gives for range minus one.
        int bits = BitCounter.count(-100, RANGES[multiplier - 1] - 1);
        values[0] = SoundDecoder.readBits(bits);
        values[1] = SoundDecoder.readBits(bits);
        int k = 2;
        for (int i = 0; i < partitionClasses.length; i++) {
            int c = partitionClasses[i];
            int subclasses = classSubclasses[c];
            // Without subclasses, every point of the class uses subclass 0's book.
            int choice = subclasses != 0 ? SoundDecoder.floors[classMasterbooks[c]].decode() : 0;
            for (int j = 0; j < classDimensions[c]; j++) {
                // Each point takes the low subclass bits of choice as its book; with 2 bits,
                // choice 13 gives book 1 and then book 3.
                int book = subclassBooks[c][choice & (1 << subclasses) - 1];
                choice >>>= subclasses;
                // A -1 book yields 0, which decode reads as keeping the prediction.
                values[k++] = book >= 0 ? SoundDecoder.floors[book].decode() : 0;
            }
        }
        return true;
    }

    private final int lineAt(int from, int to, int x) {
        // Draws an integer line through two points, truncating toward zero, and needs two distinct
        // x values; heights 10 and 20 at x 0 and 8 give 15 at x 4.
        return values[from] + (values[to] - values[from]) * (x - xList[from]) / (xList[to] - xList[from]);
    }

    final void decode(float[] spectrum, int n) {
        int range = RANGES[multiplier - 1];
        // The two ends are always drawn.
        used[0] = true;
        used[1] = true;
        // each point is coded as its offset from the line between its nearest neighbours so far
        for (int i = 2; i < xList.length; i++) {
            int low = 0;
            int high = 1;
            // Starts from the two ends and searches only points before i.
            for (int j = 2; j < i; j++) {
                if (xList[j] < xList[i] && xList[j] > xList[low]) {
                    low = j;
                }
                if (xList[j] > xList[i] && xList[j] < xList[high]) {
                    high = j;
                }
            }
            int predicted = lineAt(low, high, xList[i]);
            int value = values[i];
            // Room above and below the prediction; room is twice the smaller of the two, so small
            // coded values alternate down and up.
            int highRoom = range - predicted;
            int room = Math.min(highRoom, predicted) * 2;
            used[i] = value != 0;
            // A 0 keeps the prediction and leaves the point undrawn, unless a later point marks it
            // used.
            if (value == 0) {
                values[i] = predicted;
            } else {
                // A coded point makes its two neighbours drawn as well.
                used[low] = true;
                used[high] = true;
                if (value >= room) {
                    // Beyond room, values move only toward the larger side. With range 256,
                    // prediction 240 and value 40 give 240 - 40 + 16 - 1 = 216; prediction 40 and
                    // value 100 give 100.
                    values[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
                } else {
                    // Odd values go below the prediction and even ones above; with prediction 40,
                    // value 5 gives 37 and value 6 gives 43.
                    values[i] = (value & 1) != 0 ? predicted - (value + 1 >> 1) : predicted + (value >> 1);
                }
            }
        }
        int from = 0;
        int x = 0;
        // Walks the points in x order and skips unused ones, so each line runs from the last used
        // point to the next one.
        for (int p = 1; p < order.length; p++) {
            int to = order[p];
            if (used[to]) {
                for (; x < xList[to] && x < n; x++) {
                    // The height times the multiplier picks a GAINS step; height 127 at multiplier
                    // 2 picks step 254.
                    spectrum[x] *= GAINS[lineAt(from, to, x) * multiplier];
                }
                from = to;
            }
        }
        // Bins past the last used point, up to n, keep that point's height as a flat gain.
        for (; x < n; x++) {
            spectrum[x] *= GAINS[values[from] * multiplier];
        }
    }
}
