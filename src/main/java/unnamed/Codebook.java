/*
 * Reads one Vorbis codebook from SoundDecoder's shared bit stream in the constructor: codeword
 * lengths first, then a canonical Huffman code built from them, then optional value vectors.
 * buildTable turns the lengths into left-aligned codewords and packs them into an array tree that
 * decode walks one bit at a time. nextVector maps the decoded entry to its vector. Construction
 * must finish before decode, because decode reads further bits from the same stream.
 */
package unnamed;

final class Codebook {
   private float[][] valueVectors;
   int dimensions;
   private int entries;
   private int[] codewordLengths;
   /**
    * A flat-array tree: a slot holding a value >= 0 is an inner node whose 1-branch is that index
    * and whose 0-branch is the next slot; a negative value ~i is the leaf for entry i.
    */
   private int[] codewordTree;
   private int[] multiplicands;

   private final void buildTable() {
      int[] tokens = new int[this.entries];
      // marks[n] holds the next free codeword of length n, left-aligned in 32 bits. All start at
      // zero, so the first entry with a nonzero length gets the all-zero code.
      int[] marks = new int[33];

      // assign each entry the next free codeword of its length
      for(int i = 0; i < this.entries; ++i) {
         int length = this.codewordLengths[i];
         if(length != 0) {
            int mask = 1 << 32 - length;
            int mark = marks[length];
            tokens[i] = mark;
            int next;
            // If this length's lowest bit is clear, the next code is mark plus that bit, and
            // shorter lengths sharing the prefix move past it. A set bit means the branch is full,
            // so the next code comes from the level above. For example, lengths 1, 2, 2 receive 0,
            // 10 and 11.
            if((mark & mask) == 0) {
               next = mark | mask;

               for(int j = length - 1; j >= 1; --j) {
                  int shorter = marks[j];
                  if(shorter != mark) {
                     break;
                  }

                  int shorterMask = 1 << 32 - j;
                  if((shorter & shorterMask) != 0) {
                     marks[j] = marks[j - 1];
                     break;
                  }

                  marks[j] = shorter | shorterMask;
               }
            } else {
               next = marks[length - 1];
            }

            marks[length] = next;

            for(int j = length + 1; j <= 32; ++j) {
               if(marks[j] == mark) {
                  marks[j] = next;
               }
            }
         }
      }

      this.codewordTree = new int[8];
      int nextFree = 0;

      for(int i = 0; i < this.entries; ++i) {
         int length = this.codewordLengths[i];
         if(length != 0) {
            int token = tokens[i];
            int node = 0;

            for(int bit = 0; bit < length; ++bit) {
               // Bits are taken from the top, so bit 0 tests the 32nd bit, matching the
               // left-aligned tokens.
               boolean value = (token & Integer.MIN_VALUE >>> bit) != 0;
               if(value) {
                  // A missing 1-branch gets the first unused slot. nextFree is already past the
                  // root because the first entry's all-zero path was laid down first.
                  if(this.codewordTree[node] == 0) {
                     this.codewordTree[node] = nextFree;
                  }

                  node = this.codewordTree[node];
               } else {
                  ++node;
               }

               if(node >= this.codewordTree.length) {
                  int[] newTree = new int[this.codewordTree.length * 2];

                  for(int k = 0; k < this.codewordTree.length; ++k) {
                     newTree[k] = this.codewordTree[k];
                  }

                  this.codewordTree = newTree;
               }
            }

            // For lengths 1, 2, 2 this yields tree[1] = ~0, tree[0] = 2, tree[3] = ~1, tree[2] = 4
            // and tree[4] = ~2.
            this.codewordTree[node] = ~i;
            if(node >= nextFree) {
               nextFree = node + 1;
            }
         }
      }

   }

   final float[] nextVector() {
      return this.valueVectors[this.decode()];
   }

   /**
    * Walks from the root until it reaches a negative slot, following 1-bits to the stored index
    * and 0-bits to the next slot. In the 1, 2, 2 example a single 0 bit stops at slot 1 and
    * returns entry 0.
    */
   final int decode() {
      int node;
      for(node = 0; this.codewordTree[node] >= 0; node = SoundDecoder.readBit() != 0?this.codewordTree[node]:node + 1) {
         ;
      }

      return ~this.codewordTree[node];
   }

   /**
    * Starts one above the floating-point root and steps down while MathUtil.power of the guess
    * exceeds value, which absorbs rounding in Math.pow. For 81 entries in 4 dimensions the lookup1
    * count is 3.
    */
   private static final int integerRoot(int value, int root) {
      int return_value = (int)Math.pow((double)value, 1.0D / (double)root) + 1;

      while(MathUtil.power(114, return_value, root) > value) {
         --return_value;
      }

      return return_value;
   }

   Codebook() {
      SoundDecoder.readBits(24);
      this.dimensions = SoundDecoder.readBits(16);
      this.entries = SoundDecoder.readBits(24);
      this.codewordLengths = new int[this.entries];
      boolean is_ordered = SoundDecoder.readBit() != 0;
      if(is_ordered) {
         int k = SoundDecoder.readBits(5);
         k += 1;

         // Ordered mode gives lengths in runs. Each run's count is read with a width from
         // BitCounter.count of the entries left, and the length grows by one per run. A length
         // past 32, or a run past the entry count, is rejected.
         for(int i = 0; i < this.entries; k += 1) {
            if(k > 32) {
               throw new IllegalStateException();
            }

            int num = SoundDecoder.readBits(BitCounter.count(-98, this.entries - i));
            if(num > this.entries - i) {
               throw new IllegalStateException();
            }

            for(int j = 0; j < num; ++j) {
               this.codewordLengths[i++] = k;
            }
         }
      } else {
         boolean is_sparse = SoundDecoder.readBit() != 0;

         for(int i = 0; i < this.entries; ++i) {
            // In sparse mode an entry flagged absent gets length 0 and no codeword.
            if(!is_sparse || SoundDecoder.readBit() != 0) {
               this.codewordLengths[i] = SoundDecoder.readBits(5) + 1;
            } else {
               this.codewordLengths[i] = 0;
            }
         }
      }

      this.buildTable();
      int lookup_type = SoundDecoder.readBits(4);
      if(lookup_type > 0) {
         // The long product rejects entry and dimension counts whose product would overflow int,
         // before any arrays are allocated.
         if((long)this.entries * (long)this.dimensions > (long)Integer.MAX_VALUE) {
            throw new IllegalStateException();
         }
         float minimum_value = SoundDecoder.unpackFloat(SoundDecoder.readBits(32));
         float delta_value = SoundDecoder.unpackFloat(SoundDecoder.readBits(32));
         int value_bits = SoundDecoder.readBits(4) + 1;
         boolean sequence_p = SoundDecoder.readBit() != 0;
         int lookup_values;
         if(lookup_type == 1) {
            lookup_values = integerRoot(this.entries, this.dimensions);
         } else {
            lookup_values = this.entries * this.dimensions;
         }

         this.multiplicands = new int[lookup_values];

         int i;
         for(i = 0; i < lookup_values; ++i) {
            this.multiplicands[i] = SoundDecoder.readBits(value_bits);
         }

         this.valueVectors = new float[this.entries][this.dimensions];
         // Vectors exist only when lookup_type is above 0; otherwise only decode gives results.
         if(lookup_type == 1) {
            for(i = 0; i < this.entries; ++i) {
               float last = 0.0F;
               int lookup_offset = 1;

               for(int j = 0; j < this.dimensions; ++j) {
                  // Dimension j uses base-lookup_values digit j of the entry index: with 3 values
                  // and 2 dimensions, entry 5 takes multiplicands 2 and then 1.
                  int multiplicand_offset = i / lookup_offset % lookup_values;
                  float value = (float)this.multiplicands[multiplicand_offset] * delta_value + minimum_value + last;
                  this.valueVectors[i][j] = value;
                  // With sequence_p each component adds the previous component of the same vector,
                  // so the values accumulate.
                  if(sequence_p) {
                     last = value;
                  }

                  lookup_offset *= lookup_values;
               }
            }
         } else {
            for(i = 0; i < this.entries; ++i) {
               float last = 0.0F;
               // Here each entry owns dimensions consecutive multiplicands, starting at i *
               // dimensions.
               int multiplicand_offset = i * this.dimensions;

               for(int j = 0; j < this.dimensions; ++j) {
                  float value = (float)this.multiplicands[multiplicand_offset] * delta_value + minimum_value + last;
                  this.valueVectors[i][j] = value;
                  if(sequence_p) {
                     last = value;
                  }

                  ++multiplicand_offset;
               }
            }
         }
      }

   }
}
