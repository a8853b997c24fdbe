/*
 * Decodes packetized transform-coded audio into signed 8-bit PCM. A factory first makes sure
 * initTables has read the shared tables once from the store, then parseHeader splits the track
 * into packets. decodeChunk runs decodeBlock on each packet; decodeBlock inverse-transforms and
 * windows one block and overlap-adds it with the previous block. The bit cursor, the work block
 * and all tables are static, so every instance reads through the same cursor and shares one setup.
 * Callers call decodeChunk, with or without a budget, until it returns a segment.
 */
package unnamed;

final class SoundDecoder extends ModelBase {
	
	static final SoundDecoder createFromTrack(Object[] store, int id, int groupId) {
		// When the shared tables cannot be loaded yet, the read is still issued and null is
		// returned; null is also returned when the track data is missing.
		if (!ensureLoaded(store)) {
			BlockReader.read(groupId, store, id, 0);
			return null;
		}

		byte[] data = BlockReader.read(groupId, store, id, 0);
		if (data == null)
			return null;

		return new SoundDecoder(data);
	} 

	/**
	 * Same flow as createFromTrack, but reading through StreamLoader.
	 */
	static final SoundDecoder createFromStream(Object[] store, int id) {
		if (!ensureLoaded(store)) {
			StreamLoader.load(store, id, -113);
			return null;
		}

		byte[] bs = StreamLoader.load(store, id, -67);
		if (bs == null)
			return null;

		return new SoundDecoder(bs);
	}

	// Sign bit, 10-bit exponent (bias 788) and 21-bit mantissa.
	static final float unpackFloat(int packed) {
		// The sign is sign-magnitude: the mantissa is negated, not stored in two's complement. For
		// example (789 << 21) | 3 gives exponent 789 and mantissa 3, so the result is 3 * 2^1 =
		// 6.0.
		int mantissa = packed & 2097151;
		int sign = packed & Integer.MIN_VALUE;
		int exponent = (packed & 2145386496) >> 21;
		if (sign != 0)
			mantissa = -mantissa;
		return (float) (mantissa * Math.pow(2.0, exponent - 788));
	}

	private SoundDecoder(byte[] data) {
		parseHeader(data);
	}

	// Decodes the packets into 8-bit PCM. A non-null budget limits the samples
	// produced per call; decoding resumes on the next call.
	final ByteSegment decodeChunk(int[] budget) {
		// budget[0] counts output bytes left and drops by what each block writes, so it can go
		// below zero by up to one block. A null return means decoding is unfinished; outputBuffer
		// and packetIndex keep their state for the next call.
		if (budget != null && budget[0] <= 0)
			return null;
		// A null outputBuffer marks a fresh decode, so the overlap history is reset and decoding
		// starts from packet zero.
		if (outputBuffer == null) {
			prevBlockSize = 0;
			prevWindow = new float[blockSizeLong];
			outputBuffer = new byte[outputSize];
			outputPos = 0;
			packetIndex = 0;
		}

		while (packetIndex < packets.length) {
			if (budget != null && budget[0] <= 0)
				return null;
			float[] fs = decodeBlock(packetIndex);
			// The first block yields null because it has no previous block to overlap with, so it
			// adds no samples.
			if (fs != null) {
				int outPos = outputPos;
				int remaining = fs.length;
				// Samples beyond outputSize are dropped, so writes never run past the buffer.
				if (remaining > outputSize - outPos)
					remaining = outputSize - outPos;

				for (int k = 0; k < remaining; k++) {
					int sample = (int) (128.0F + fs[k] * 128.0F);
					// Out-of-range values clamp: a negative sample becomes 0 and one above 255
					// becomes -1, which the subtraction turns into -128 and 127. For example 1.5
					// gives 320, then -1, then byte 127; 0.5 gives 192 and byte 64.
					if ((sample & -256) != 0)
						sample = ~sample >> 31;
					outputBuffer[outPos++] = (byte) (sample - 128);
				}

				if (budget != null)
					budget[0] -= outPos - outputPos;
				outputPos = outPos;
			}
			packetIndex++;
		}
		// With outputBuffer cleared, a further call decodes the whole track again from packet
		// zero.
		prevWindow = null;
		byte[] bytes = outputBuffer;
		outputBuffer = null;
		return new ByteSegment(channels, bytes, sampleRate, totalSamples, flipped);
	}

	private final void parseHeader(byte[] data) {
		Object[] stream = ArrayDecoder.wrap(data, new Object[3], 1);
		// Five header ints are read in this order; the first four are passed unchanged to the
		// returned ByteSegment and the fifth is the packet count.
		channels = IntReader.readInt(stream, true);
		outputSize = IntReader.readInt(stream, true);
		sampleRate = IntReader.readInt(stream, true);
		totalSamples = IntReader.readInt(stream, true);
		// A negative total is stored as its complement and sets flipped, so -5 becomes 4.
		if (totalSamples < 0) {
			totalSamples = ~totalSamples;
			flipped = true;
		}

		int packetCount = IntReader.readInt(stream, true);

		packets = new byte[packetCount][];

		for (int i = 0; i < packetCount; i++) {
			int packetLen = 0;
			int chunk;

			// Length is a sum of bytes, continued while a byte is 255.
			do {
				// For example, bytes 255, 255, 10 give a length of 520, and a length of exactly
				// 255 is written as 255, 0.
				chunk = Flags.readUnsignedByte(-23260, stream);
				packetLen += chunk;
			} while (chunk >= 255);
			byte[] packetBytes = new byte[packetLen];
			BufferReader.fill(packetBytes, packetLen, 1, stream, 0);
			packets[i] = packetBytes;
		}
	}

	private static final void initTables(byte[] data) {
		setBitSource(data, 0);
		// Block sizes are powers of two taken from 4-bit exponents; an exponent of 8 gives 256.
		blockSizeShort = 1 << readBits(4);
		blockSizeLong = 1 << readBits(4);
		workBlock = new float[blockSizeLong];

		for (int pass = 0; pass < 2; pass++) {
			// Pass 0 builds the short-block tables and pass 1 the long ones; cosTable and sinTable
			// hold half a block of cos/sin pairs, and cosAux holds a quarter.
			int size = pass != 0 ? blockSizeLong : blockSizeShort;
			int half = size >> 1;
			int quarter = size >> 2;
			int eighth = size >> 3;
			float[] cosTable = new float[half];

			for (int i = 0; i < quarter; i++) {
				cosTable[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
				cosTable[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
			}

			float[] sinTable = new float[half];

			for (int i = 0; i < quarter; i++) {
				sinTable[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
				sinTable[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
			}

			float[] cosAux = new float[quarter];

			for (int i = 0; i < eighth; i++) {
				cosAux[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
				cosAux[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
			}

			// Bit-reversal permutation over the table's index width.
			int[] bitRev = new int[eighth];
			int bitCount = BitCounter.count(-127, eighth - 1);

			for (int i = 0; i < eighth; i++) {
				int reversed = 0;
				int value = i;

				int remaining = bitCount;
				while (remaining > 0) {
					// The shift distance masks to one, so each step appends the low bit of value.
					// With a width of 3, index 1 maps to 4 and index 3 maps to 6.
					reversed = reversed << -137289279 | 1 & value;
					remaining--;
					value = value >>> 1;
				}

				bitRev[i] = reversed;
			}

			if (pass != 0) {
				cosTableLong = cosTable;
				sinTableLong = sinTable;
				cosAuxLong = cosAux;
				bitRevLong = bitRev;

			} else {
				cosTableShort = cosTable;
				sinTableShort = sinTable;
				cosAuxShort = cosAux;
				bitRevShort = bitRev;

			}
		}
		// The counts below are stored minus one, so a field of 0 means one item. Their order and
		// widths follow the stream layout, and changing either would misalign every later field.
		int floorCount = readBits(8) + 1;
		floors = new Codebook[floorCount];
		for (int i = 0; i < floorCount; i++)
			floors[i] = new Codebook();

		// These 16-bit values are read only to move past them.
		int skipCount = readBits(6) + 1;
		for (int i = 0; i < skipCount; i++)
			readBits(16);

		int residueCount = readBits(6) + 1;
		residues = new Residue[residueCount];
		for (int i = 0; i < residueCount; i++)
			residues[i] = new Residue();

		int decoderCount = readBits(6) + 1;
		residueDecoders = new ResidueDecoder[decoderCount];
		for (int i = 0; i < decoderCount; i++)
			residueDecoders[i] = new ResidueDecoder();

		int mappingCount = readBits(6) + 1;
		mappings = new PacketLayout[mappingCount];
		for (int i = 0; i < mappingCount; i++)
			mappings[i] = new PacketLayout();

		int modeCount = readBits(6) + 1;
		submapFlags = new boolean[modeCount];
		submapIndices = new int[modeCount];
		// Each mode holds a long-block flag, two skipped 16-bit values and an 8-bit mapping index.
		for (int i = 0; i < modeCount; i++) {
			SoundDecoder.submapFlags[i] = readBit() != 0;
			readBits(16);
			readBits(16);
			submapIndices[i] = readBits(8);
		}

		// This is set only after every read has succeeded, so an exception earlier leaves it false
		// and ensureLoaded tries again.
		initialized = true;
	}

	// Reads count bits, least significant first.
	static final int readBits(int count) {
		int bits = 0;
		int shift = 0;
		int available;

		// Each pass takes the rest of the current byte and advances. With bitPos 6 and count 4,
		// bits 6 and 7 of one byte become the low two bits of the result and bits 0 and 1 of the
		// next byte the high two, leaving bitPos at 2.
		for (; count >= 8 - bitPos; count -= available) {
			available = 8 - bitPos;
			// The mask strips the sign extension that shifting a signed byte brings in.
			bits += (dataBuffer[bytePos] >> bitPos & (1 << available) - 1) << shift;
			shift += available;
			bitPos = 0;
			bytePos++;
		}

		if (count > 0) {
			bits += (dataBuffer[bytePos] >> bitPos & (1 << count) - 1) << shift;
			bitPos += count;
		}
		return bits;
	}

	private static final void setBitSource(byte[] data, int offset) {
		SoundDecoder.dataBuffer = data;
		bytePos = offset;
		bitPos = 0;
	}

	private static final boolean ensureLoaded(Object[] store) {
		if (!initialized) {
			byte[] data = BlockReader.read(0, store, 0, 0);
			// A missing block leaves initialized false, so the next factory call retries the load.
			if (data == null)
				return false;
			initTables(data);
		}

		return true;
	}

	static final int readBit() {
		int bit = dataBuffer[bytePos] >> bitPos & 1;
		bitPos++;
		// The eighth bit carries into bytePos and bitPos wraps to zero.
		bytePos += bitPos >> 3;
		bitPos &= 7;
		return bit;
	}

	private final float[] decodeBlock(int packet) {
		setBitSource(packets[packet], 0);
		// The first bit of each packet is skipped; the mode index uses the bit count BitCounter
		// gives for the mode count minus one.
		readBit();
		int mode = readBits(BitCounter.count(-112, submapIndices.length - 1));
		boolean bigBlock = submapFlags[mode];
		int blockSize = bigBlock ? blockSizeLong : blockSizeShort;
		int prevLong = 0;
		int nextLong = 0;
		// Only long blocks carry flags for whether the neighbouring blocks are long; short blocks
		// always use full-length slopes.
		if (bigBlock) {
			prevLong = readBit() != 0 ? 1 : 0;
			nextLong = readBit() != 0 ? 1 : 0;
		}

		int halfSize = blockSize >> 1;
		int leftStart;
		int leftEnd;
		int leftHalf;
		// Next to a short block, the slope is short-length and centred on the quarter point. With
		// short 256 and long 2048, the left slope spans 448 to 576 and the right 1472 to 1600;
		// otherwise the slopes span 0 to 1024 and 1024 to 2048.
		if (bigBlock && prevLong == 0) {
			leftStart = (blockSize >> 2) - (blockSizeShort >> 2);
			leftEnd = (blockSize >> 2) + (blockSizeShort >> 2);
			leftHalf = blockSizeShort >> 1;
		} else {
			leftStart = 0;
			leftEnd = halfSize;
			leftHalf = blockSize >> 1;
		}
		int rightStart;
		int rightEnd;
		int rightHalf;
		if (bigBlock && nextLong == 0) {
			rightStart = blockSize - (blockSize >> 2) - (blockSizeShort >> 2);
			rightEnd = blockSize - (blockSize >> 2) + (blockSizeShort >> 2);
			rightHalf = blockSizeShort >> 1;
		} else {
			rightStart = halfSize;
			rightEnd = blockSize;
			rightHalf = blockSize >> 1;
		}

		PacketLayout mapping = mappings[submapIndices[mode]];
		int firstValue = mapping.firstValues[mapping.groupBits];
		// A false result from readValues marks the block as silent, and the decoders below still
		// receive that flag.
		boolean residueEmpty = !residues[firstValue].readValues();

		int entryIdx;
		// Each mapping entry's decoder writes into the first half of workBlock.
		for (entryIdx = 0; entryIdx < mapping.entryCount; entryIdx++)
			residueDecoders[mapping.secondValues[entryIdx]].decodeResidue(workBlock, blockSize >> 1, residueEmpty);

		if (!residueEmpty)
			residues[mapping.firstValues[mapping.groupBits]].decode(workBlock, blockSize >> 1);

		// A silent block only clears its second half, because its first half is never added to the
		// output and the next block skips it through prevZeroFlag.
		if (residueEmpty) {
			for (int i = blockSize >> 1; i < blockSize; i++)
				workBlock[i] = 0.0F;
		} else {
			// Inverse MDCT in place, followed by windowing.
			int half = blockSize >> 1;
			int quarter = blockSize >> 2;
			int eighth = blockSize >> 3;
			float[] buf = workBlock;
			// The coefficients are halved and mirrored, negated, into the second half before the
			// butterflies.
			for (int i = 0; i < half; i++)
				buf[i] *= .5f;
			for (int i = half; i < blockSize; i++)
				buf[i] = -buf[blockSize - i - 1];
			float[] cosTable = bigBlock ? cosTableLong : cosTableShort;
			float[] sinTable = bigBlock ? sinTableLong : sinTableShort;
			float[] cosAux = bigBlock ? cosAuxLong : cosAuxShort;
			int[] bitRev = bigBlock ? bitRevLong : bitRevShort;

			// The first butterfly rotates pairs taken from both ends by the cosTable twiddles.
			for (int i = 0; i < quarter; i++) {
				float x0 = buf[4 * i] - buf[blockSize - 4 * i - 1];
				float x1 = buf[4 * i + 2] - buf[blockSize - 4 * i - 3];
				float wr = cosTable[2 * i];
				float wi = cosTable[2 * i + 1];
				buf[blockSize - 4 * i - 1] = x0 * wr - x1 * wi;
				buf[blockSize - 4 * i - 3] = x0 * wi + x1 * wr;
			}

			for (int i = 0; i < eighth; i++) {
				float hi3 = buf[half + 3 + 4 * i];
				float hi1 = buf[half + 1 + 4 * i];
				float lo3 = buf[4 * i + 3];
				float lo1 = buf[4 * i + 1];
				buf[half + 3 + 4 * i] = hi3 + lo3;
				buf[half + 1 + 4 * i] = hi1 + lo1;
				float wr = cosTable[half - 4 - 4 * i];
				float wi = cosTable[half - 3 - 4 * i];
				buf[4 * i + 3] = (hi3 - lo3) * wr - (hi1 - lo1) * wi;
				buf[4 * i + 1] = (hi1 - lo1) * wr + (hi3 - lo3) * wi;
			}

			int log2Size = BitCounter.count(-109, blockSize - 1);
			// Each stage halves span, doubles the number of groups and doubles the twiddle step;
			// stage 0 uses spans of a quarter block with step 8.
			for (int stage = 0; stage < log2Size - 3; stage++) {
				int span = blockSize >> stage + 2;
				int step = 8 << stage;
				for (int group = 0; group < 2 << stage; group++) {
					int top = blockSize - 2 * span * group;
					int bottom = blockSize - span * (2 * group + 1);
					for (int j = 0; j < blockSize >> stage + 4; j++) {
						int offset = 4 * j;
						float a1 = buf[top - 1 - offset];
						float a3 = buf[top - 3 - offset];
						float b1 = buf[bottom - 1 - offset];
						float b3 = buf[bottom - 3 - offset];
						buf[top - 1 - offset] = a1 + b1;
						buf[top - 3 - offset] = a3 + b3;
						float wr = cosTable[j * step];
						float wi = cosTable[j * step + 1];
						buf[bottom - 1 - offset] = (a1 - b1) * wr - (a3 - b3) * wi;
						buf[bottom - 3 - offset] = (a3 - b3) * wr + (a1 - b1) * wi;
					}
				}
			}

			// Swapping only when i < rev moves each pair once; the loop skips the first and last
			// index.
			for (int i = 1; i < eighth - 1; i++) {
				int rev = bitRev[i];
				if (i < rev) {
					int src = 8 * i;
					int dst = 8 * rev;
					float f = buf[src + 1];
					buf[src + 1] = buf[dst + 1];
					buf[dst + 1] = f;
					f = buf[src + 3];
					buf[src + 3] = buf[dst + 3];
					buf[dst + 3] = f;
					f = buf[src + 5];
					buf[src + 5] = buf[dst + 5];
					buf[dst + 5] = f;
					f = buf[src + 7];
					buf[src + 7] = buf[dst + 7];
					buf[dst + 7] = f;
				}
			}

			// The odd slots are unpacked into the first half, and the interleaved results are
			// spread over the upper quarters.
			for (int i = 0; i < half; i++)
				buf[i] = buf[2 * i + 1];
			for (int i = 0; i < eighth; i++) {
				buf[blockSize - 1 - 2 * i] = buf[4 * i];
				buf[blockSize - 2 - 2 * i] = buf[4 * i + 1];
				buf[blockSize - quarter - 1 - 2 * i] = buf[4 * i + 2];
				buf[blockSize - quarter - 2 - 2 * i] = buf[4 * i + 3];
			}

			// cosAux drives the final rotation, combining each slot pair from the start of the
			// upper half with its mirror pair from the end.
			for (int i = 0; i < eighth; i++) {
				float wr = cosAux[2 * i];
				float wi = cosAux[2 * i + 1];
				float r0 = buf[half + 2 * i];
				float r1 = buf[half + 2 * i + 1];
				float r2 = buf[blockSize - 2 - 2 * i];
				float r3 = buf[blockSize - 1 - 2 * i];
				float t = wi * (r0 - r2) + wr * (r1 + r3);
				buf[half + 2 * i] = (r0 + r2 + t) * .5F;
				buf[blockSize - 2 - 2 * i] = (r0 + r2 - t) * .5F;
				t = wi * (r1 + r3) - wr * (r0 - r2);
				buf[half + 2 * i + 1] = (r1 - r3 + t) * .5F;
				buf[blockSize - 1 - 2 * i] = (-r1 + r3 + t) * .5F;
			}

			// This post-rotation by sinTable writes the first half in time order, and the four
			// quarter loops below then reorder and negate quarters into sample order.
			for (int i = 0; i < quarter; i++) {
				buf[i] = buf[2 * i + half] * sinTable[2 * i]
						+ buf[2 * i + 1 + half] * sinTable[2 * i + 1];
				buf[half - 1 - i] = buf[2 * i + half] * sinTable[2 * i + 1]
						- buf[2 * i + 1 + half] * sinTable[2 * i];
			}

			for (int i = 0; i < quarter; i++)
				buf[blockSize - quarter + i] = -buf[i];

			for (int i = 0; i < quarter; i++)
				buf[i] = buf[quarter + i];

			for (int i = 0; i < quarter; i++)
				buf[quarter + i] = -buf[quarter - i - 1];

			for (int i = 0; i < quarter; i++)
				buf[half + i] = buf[blockSize - i - 1];

			// The slopes use sin(pi/2 * sin^2(x)), rising on the left and, through the added pi/2,
			// falling on the right. Samples outside both slopes keep their value, and those before
			// leftStart or past rightEnd are never added to output.
			for (int i = leftStart; i < leftEnd; i++) {
				float f = (float) Math.sin((i - leftStart + .5) / leftHalf * .5 * 3.141592653589793);
				workBlock[i] *= (float) Math.sin(1.5707963267948966 * f * f);
			}
			for (int i = rightStart; i < rightEnd; i++) {
				float f = (float) Math.sin((i - rightStart + .5) / rightHalf * .5 * 3.141592653589793
						+ 1.5707963267948966);
				workBlock[i] *= (float) Math.sin(1.5707963267948966 * f * f);
			}
		}

		// Overlap-add with the previous block.
		float[] output = null;
		if (prevBlockSize > 0) {
			// The output spans a quarter of both block sizes combined: two long 2048 blocks give
			// 1024 samples, and a long block followed by a short 256 block gives 576.
			output = new float[(prevBlockSize + blockSize) >> 2];
			if (!prevZeroFlag) {
				// The previous block's second half is added from its midpoint at the start, and
				// this block's first half from leftStart is aligned to end at the last output
				// sample.
				for (int i = 0; i < prevOverlap; i++)
					output[i] += prevWindow[(prevBlockSize >> 1) + i];
			}

			if (!residueEmpty) {
				for (int i = leftStart; i < blockSize >> 1; i++)
					output[output.length - (blockSize >> 1) + i] += workBlock[i];
			}
		}

		// Swapping the arrays keeps this block for the next overlap without copying; both are
		// long-block sized.
		float[] swap = prevWindow;
		prevWindow = workBlock;
		workBlock = swap;
		prevBlockSize = blockSize;
		// For a long block followed by a short one this is 1600 - 1024 = 576, which matches the
		// next block's output length.
		prevOverlap = rightEnd - (blockSize >> 1);
		prevZeroFlag = residueEmpty;
		return output;
	}

	private int channels;
	private int outputSize;
	private int sampleRate;
	private int totalSamples;
	private boolean flipped;
	private byte[][] packets;
	/**
	 * Non-null only while a decode is in progress.
	 */
	private byte[] outputBuffer;
	private int outputPos;
	private int packetIndex;
	private float[] prevWindow;
	private int prevBlockSize;
	private int prevOverlap;
	private boolean prevZeroFlag;
	/**
	 * This cursor is shared by the table setup and by every instance's packet reads.
	 */
	private static byte[] dataBuffer;
	private static int bitPos;
	private static int bytePos;
	private static boolean initialized = false;

	private static int blockSizeShort;
	private static int blockSizeLong;
	/**
	 * Shared by all instances, and swapped with the current instance's prevWindow after each
	 * block.
	 */
	private static float[] workBlock;
	private static float[] cosTableShort;
	private static float[] sinTableShort;
	private static float[] cosAuxShort;
	private static int[] bitRevShort;
	private static float[] cosTableLong;
	private static float[] sinTableLong;
	private static float[] cosAuxLong;
	private static int[] bitRevLong;
	static Codebook[] floors;
	private static Residue[] residues;
	private static ResidueDecoder[] residueDecoders;
	private static PacketLayout[] mappings;
	private static boolean[] submapFlags;
	private static int[] submapIndices;

}
