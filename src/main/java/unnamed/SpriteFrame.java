package unnamed;

/**
 * Decodes and transforms indexed-colour sprite frames, each holding a cropped width × height grid
 * of palette indices, an optional alpha grid, and four offsets that place the crop inside a
 * full-size canvas. The static loaders fetch bytes from an archive and hand them to decodeFrames.
 * decodeFrames reads sizes, offsets and a shared palette from the end of the data, then reads the
 * pixel grids from the start. The instance methods rewrite pixels, alpha and offsets together: the
 * flips, addBorder and expandToFullSize keep the full size, while rotate swaps it. toArgb renders
 * the frame at full size.
 */
final class SpriteFrame {

   /**
    * The four offsets are the transparent margins between the crop and the full canvas, so full
    * width is offsetLeft + width + offsetRight.
    */
   int offsetTop;
   int offsetBottom;
   /**
    * Colour table indexed by the pixel bytes. Entry 0 stays 0, and a colour of 0 means
    * transparent, which is why decodeFrames turns stored zeros into 1. Frames decoded together
    * share this array until mapColorToPalette or mapColorToPaletteEdges gives one frame a grown
    * copy.
    */
   int[] palette;
   int offsetLeft;
   int offsetRight;
   /**
    * One opacity byte per pixel, laid out like pixels, or null for a frame with no alpha grid.
    */
   byte[] alpha;
   int height;
   int width;
   /**
    * Palette indices for the crop, row-major, width * height long.
    */
   byte[] pixels;


   /**
    * buffer[1][0] acts as the read position and is moved between regions. The frame count is read
    * at length - 2, the sizes and offsets start 7 + 8 * count from the end, and the palette (3
    * bytes per entry) sits just before them. Example: 100 bytes and count 2 read the count at 98
    * and the sizes at 77, and a palette size of 5 starts the palette at 65. The pixel grids follow
    * from position 0.
    */
   private static final SpriteFrame[] decodeFrames(byte[] data) {
      Object[] buffer = ArrayDecoder.wrap(data, new Object[3], 1);
      ((int[])buffer[1])[0] = data.length - 2;
      int count = BitReader.read(13, buffer);
      SpriteFrame[] frames = new SpriteFrame[count];

      for(int index = 0; index < count; ++index) {
         frames[index] = new SpriteFrame();
      }

      // the shared header sits at the end of the data
      ((int[])buffer[1])[0] = data.length - 7 - 8 * count;
      int fullWidth = BitReader.read(13, buffer);
      int fullHeight = BitReader.read(13, buffer);
      // The stored value is the size minus one, so sizes run from 1 to 256; entry 0 is never
      // stored.
      int paletteSize = (Flags.readUnsignedByte(-23260, buffer) & 255) + 1;

      for(int index = 0; index < count; ++index) {
         frames[index].offsetLeft = BitReader.read(13, buffer);
      }

      for(int index = 0; index < count; ++index) {
         frames[index].offsetTop = BitReader.read(13, buffer);
      }

      for(int index = 0; index < count; ++index) {
         frames[index].width = BitReader.read(13, buffer);
      }

      for(int index = 0; index < count; ++index) {
         frames[index].height = BitReader.read(13, buffer);
      }

      // Right and bottom margins are the remainder, so the full-size getters match the stored
      // size: full width 20, offsetLeft 3 and width 12 give offsetRight 5.
      for(int index = 0; index < count; ++index) {
         SpriteFrame frame = frames[index];
         frame.offsetRight = fullWidth - frame.width - frame.offsetLeft;
         frame.offsetBottom = fullHeight - frame.height - frame.offsetTop;
      }

      ((int[])buffer[1])[0] = data.length - 7 - 8 * count - (paletteSize - 1) * 3;
      int[] palette = new int[paletteSize];

      for(int index = 1; index < paletteSize; ++index) {
         palette[index] = ValueReader.read((byte)81, buffer);
         // 0 marks a transparent entry, so a stored colour of 0 is nudged to 1 to stay visible.
         if(palette[index] == 0) {
            palette[index] = 1;
         }
      }

      for(int index = 0; index < count; ++index) {
         frames[index].palette = palette;
      }

      ((int[])buffer[1])[0] = 0;

      for(int index = 0; index < count; ++index) {
         SpriteFrame frame = frames[index];
         int area = frame.width * frame.height;
         frame.pixels = new byte[area];
         // Bit 1 of the layout byte says an alpha grid follows the pixel grid. Bit 0 says both
         // grids are stored column by column (x outer, y inner) rather than row by row. Either way
         // the arrays end up row-major.
         int layout = Flags.readUnsignedByte(-23260, buffer);
         if((layout & 2) == 0) {
            if((layout & 1) == 0) {
               for(int position = 0; position < area; ++position) {
                  frame.pixels[position] = ByteReader.read(buffer, -123);
               }
            } else {
               for(int x = 0; x < frame.width; ++x) {
                  for(int y = 0; y < frame.height; ++y) {
                     frame.pixels[x + y * frame.width] = ByteReader.read(buffer, -111);
                  }
               }
            }
         } else {
            boolean translucent = false;
            frame.alpha = new byte[area];
            if((layout & 1) == 0) {
               for(int position = 0; position < area; ++position) {
                  frame.pixels[position] = ByteReader.read(buffer, -112);
               }

               for(int position = 0; position < area; ++position) {
                  frame.alpha[position] = ByteReader.read(buffer, -110);
                  if(frame.alpha[position] != -1) {
                     translucent = true;
                  }
               }
            } else {
               for(int x = 0; x < frame.width; ++x) {
                  for(int y = 0; y < frame.height; ++y) {
                     frame.pixels[x + y * frame.width] = ByteReader.read(buffer, -124);
                  }
               }

               for(int x = 0; x < frame.width; ++x) {
                  for(int y = 0; y < frame.height; ++y) {
                     frame.alpha[x + y * frame.width] = ByteReader.read(buffer, -126);
                     if(frame.alpha[x + y * frame.width] != -1) {
                        translucent = true;
                     }
                  }
               }
            }

            // If every alpha byte is 0xFF, alpha is dropped and the frame is handled as
            // palette-only, where palette colour 0 means transparent.
            if(!translucent) {
               frame.alpha = null;
            }
         }
      }

      return frames;
   }

   /**
    * Returns null when the archive read yields no data; otherwise returns every frame in the data.
    */
   static final SpriteFrame[] loadFrameArray(Object[] archive, int group, int file) {
      byte[] data = BlockReader.read(file, archive, group, 0);
      return data == null?null:decodeFrames(data);
   }

   /**
    * Turns the frame 90° clockwise: each new row is an old column read from bottom to top, and the
    * margins rotate with it. Example: width 3, height 2 with left 1, right 0, top 5, bottom 1
    * (full 4 × 8) becomes width 2, height 3 with left 1, right 5, top 1, bottom 0 (full 8 × 4).
    */
   final void rotate() {
      byte[] rotated = new byte[this.width * this.height];
      int position = 0;
      if(this.alpha == null) {
         for(int x = 0; x < this.width; ++x) {
            for(int y = this.height - 1; y >= 0; --y) {
               rotated[position++] = this.pixels[x + y * this.width];
            }
         }

         this.pixels = rotated;
      } else {
         byte[] rotatedAlpha = new byte[this.width * this.height];

         for(int x = 0; x < this.width; ++x) {
            for(int y = this.height - 1; y >= 0; --y) {
               rotated[position] = this.pixels[x + y * this.width];
               rotatedAlpha[position++] = this.alpha[x + y * this.width];
            }
         }

         this.pixels = rotated;
         this.alpha = rotatedAlpha;
      }

      int oldTop = this.offsetTop;
      this.offsetTop = this.offsetLeft;
      this.offsetLeft = this.offsetBottom;
      this.offsetBottom = this.offsetRight;
      this.offsetRight = oldTop;
      int oldHeight = this.height;
      this.height = this.width;
      this.width = oldHeight;
   }

   /**
    * Full size is the crop plus both margins; decodeFrames derives offsetBottom and offsetRight so
    * that these sums match the stored full size.
    */
   final int getFullHeight() {
      return this.height + this.offsetTop + this.offsetBottom;
   }

   // transparent pixels bordering an opaque one take the given colour
   final void mapColorToPalette(int color) {
      // Finds the index for color as an exact match first. Failing that, while the palette has
      // fewer than 255 entries, the colour is appended to a fresh copy given only to this frame,
      // which keeps the new index within a byte. Neighbours are read from the old grid and written
      // to a new one, so outline pixels added here never spread further.
      int paletteIndex = -1;
      if(this.palette.length < 255) {
         for(int index = 0; index < this.palette.length; ++index) {
            if(this.palette[index] == color) {
               paletteIndex = index;
               break;
            }
         }

         if(paletteIndex == -1) {
            paletteIndex = this.palette.length;
            int[] grown = new int[this.palette.length + 1];
            ArrayUtil.copyInts(this.palette, 0, grown, 0, this.palette.length);
            this.palette = grown;
            grown[paletteIndex] = color;
         }
      } else {
         // palette is full: use the closest entry
         int bestDistance = Integer.MAX_VALUE;
         int red = color >> 16 & 255;
         int green = color >> 8 & 255;
         int blue = color & 255;

         for(int index = 0; index < this.palette.length; ++index) {
            int entry = this.palette[index];
            int entryRed = entry >> 16 & 255;
            int entryGreen = entry >> 8 & 255;
            int entryBlue = entry & 255;
            int redDistance = red - entryRed;
            if(redDistance < 0) {
               redDistance = -redDistance;
            }

            int greenDistance = green - entryGreen;
            if(greenDistance < 0) {
               greenDistance = -greenDistance;
            }

            int blueDistance = blue - entryBlue;
            if(blueDistance < 0) {
               blueDistance = -blueDistance;
            }

            // The distance is the sum of the channel differences: 0x102030 against 0x122A2C gives
            // 2 + 10 + 4 = 16. The strict comparison keeps the lowest index on a tie.
            int distance = redDistance + greenDistance + blueDistance;
            if(distance < bestDistance) {
               bestDistance = distance;
               paletteIndex = index;
            }
         }
      }

      int position = 0;
      byte[] outlined = new byte[this.width * this.height];

      for(int y = 0; y < this.height; ++y) {
         for(int x = 0; x < this.width; ++x) {
            int pixel = this.pixels[position] & 255;
            // Only the four direct neighbours count; the bounds tests keep edge pixels from
            // reading past the grid. Alpha is left as it is.
            if(this.palette[pixel] == 0) {
               if(x > 0 && this.palette[this.pixels[position - 1] & 255] != 0) {
                  pixel = paletteIndex;
               } else if(y > 0 && this.palette[this.pixels[position - this.width] & 255] != 0) {
                  pixel = paletteIndex;
               } else if(x < this.width - 1 && this.palette[this.pixels[position + 1] & 255] != 0) {
                  pixel = paletteIndex;
               } else if(y < this.height - 1 && this.palette[this.pixels[position + this.width] & 255] != 0) {
                  pixel = paletteIndex;
               }
            }

            outlined[position++] = (byte)pixel;
         }
      }

      this.pixels = outlined;
   }

   /**
    * Copies the crop into a new full-size grid at (offsetLeft, offsetTop), fills the margin with
    * index 0 and alpha 0, and sets the offsets to zero. A frame that already fills its canvas is
    * left untouched.
    */
   final void expandToFullSize() {
      int fullWidth = this.getFullWidth();
      int fullHeight = this.getFullHeight();
      if(this.width != fullWidth || this.height != fullHeight) {
         byte[] expanded = new byte[fullWidth * fullHeight];
         if(this.alpha != null) {
            byte[] expandedAlpha = new byte[fullWidth * fullHeight];

            for(int y = 0; y < this.height; ++y) {
               int source = y * this.width;
               int target = (y + this.offsetTop) * fullWidth + this.offsetLeft;

               for(int x = 0; x < this.width; ++x) {
                  expanded[target] = this.pixels[source];
                  expandedAlpha[target++] = this.alpha[source++];
               }
            }

            this.alpha = expandedAlpha;
         } else {
            for(int y = 0; y < this.height; ++y) {
               int source = y * this.width;
               int target = (y + this.offsetTop) * fullWidth + this.offsetLeft;

               for(int x = 0; x < this.width; ++x) {
                  expanded[target++] = this.pixels[source++];
               }
            }
         }

         this.offsetBottom = 0;
         this.offsetTop = 0;
         this.offsetRight = 0;
         this.offsetLeft = 0;
         this.width = fullWidth;
         this.height = fullHeight;
         this.pixels = expanded;
      }
   }

   /**
    * Swaps rows in pairs from the middle outward, in place; with an odd height the middle row
    * stays put. The x counter runs from -width to 0 only to count width swaps per row. The top and
    * bottom margins swap so that the crop sits in the mirrored place.
    */
   final void flipVertical() {
      byte[] pixels = this.pixels;
      if(this.alpha == null) {
         for(int row = (this.height >> 1) - 1; row >= 0; --row) {
            int upper = row * this.width;
            int lower = (this.height - row - 1) * this.width;

            for(int x = -this.width; x < 0; ++x) {
               byte swap = pixels[upper];
               pixels[upper] = pixels[lower];
               pixels[lower] = swap;
               ++upper;
               ++lower;
            }
         }
      } else {
         byte[] alpha = this.alpha;

         for(int row = (this.height >> 1) - 1; row >= 0; --row) {
            int upper = row * this.width;
            int lower = (this.height - row - 1) * this.width;

            for(int x = -this.width; x < 0; ++x) {
               byte swap = pixels[upper];
               pixels[upper] = pixels[lower];
               pixels[lower] = swap;
               byte alphaSwap = alpha[upper];
               alpha[upper] = alpha[lower];
               alpha[lower] = alphaSwap;
               ++upper;
               ++lower;
            }
         }
      }

      int oldTop = this.offsetTop;
      this.offsetTop = this.offsetBottom;
      this.offsetBottom = oldTop;
   }

   /**
    * Decodes the whole data but keeps only its first frame.
    */
   static final SpriteFrame loadFrame(Object[] archive, int group, int file) {
      byte[] data = BlockReader.read(file, archive, group, 0);
      return data == null?null:decodeFrames(data)[0];
   }

   /**
    * Fetches the bytes by id through StreamLoader and keeps only the first decoded frame.
    */
   static final SpriteFrame loadSingleFrame(Object[] archive, int id) {
      byte[] data = StreamLoader.load(archive, id, -70);
      return data == null?null:decodeFrames(data)[0];
   }

   static final SpriteFrame[] loadFrameSet(Object[] archive, int id) {
      byte[] data = StreamLoader.load(archive, id, -108);
      return data == null?null:decodeFrames(data);
   }

   // grows the pixel area by up to size on each side, limited by the offsets
   final void addBorder(int size) {
      int fullWidth = this.getFullWidth();
      int fullHeight = this.getFullHeight();
      // Returns early only when there is no margin on any side; a frame with only vertical margins
      // still runs and adds nothing horizontally.
      if(this.width == fullWidth && this.height == fullHeight) {
         return;
      }

      // Each side grows by size or by its margin, whichever is less, and that margin shrinks by
      // the same amount, so the full size is unchanged. The right test is the same as right >
      // offsetRight. Example: size 2 with offsetLeft 1 and offsetRight 5 gives left 1 and right 2.
      // The new cells hold index 0 and alpha 0.
      int left = size;
      if(left > this.offsetLeft) {
         left = this.offsetLeft;
      }

      int right = size;
      if(right + this.offsetLeft + this.width > fullWidth) {
         right = fullWidth - this.offsetLeft - this.width;
      }

      int top = size;
      if(top > this.offsetTop) {
         top = this.offsetTop;
      }

      int bottom = size;
      if(bottom + this.offsetTop + this.height > fullHeight) {
         bottom = fullHeight - this.offsetTop - this.height;
      }

      int newWidth = this.width + left + right;
      int newHeight = this.height + top + bottom;
      byte[] bordered = new byte[newWidth * newHeight];
      if(this.alpha == null) {
         for(int y = 0; y < this.height; ++y) {
            int source = y * this.width;
            int target = (y + top) * newWidth + left;

            for(int x = 0; x < this.width; ++x) {
               bordered[target++] = this.pixels[source++];
            }
         }
      } else {
         byte[] borderedAlpha = new byte[newWidth * newHeight];

         for(int y = 0; y < this.height; ++y) {
            int source = y * this.width;
            int target = (y + top) * newWidth + left;

            for(int x = 0; x < this.width; ++x) {
               borderedAlpha[target] = this.alpha[source];
               bordered[target++] = this.pixels[source++];
            }
         }

         this.alpha = borderedAlpha;
      }

      this.offsetLeft -= left;
      this.offsetTop -= top;
      this.offsetRight -= right;
      this.offsetBottom -= bottom;
      this.width = newWidth;
      this.height = newHeight;
      this.pixels = bordered;
   }

   /**
    * Reverses each row in place by swapping from both ends toward the middle, then swaps the left
    * and right margins.
    */
   final void flipHorizontal() {
      byte[] pixels = this.pixels;
      if(this.alpha == null) {
         for(int row = this.height - 1; row >= 0; --row) {
            int left = row * this.width;

            for(int right = (row + 1) * this.width; left < right; ++left) {
               --right;
               byte swap = pixels[left];
               pixels[left] = pixels[right];
               pixels[right] = swap;
            }
         }
      } else {
         byte[] alpha = this.alpha;

         for(int row = this.height - 1; row >= 0; --row) {
            int left = row * this.width;

            for(int right = (row + 1) * this.width; left < right; ++left) {
               --right;
               byte swap = pixels[left];
               pixels[left] = pixels[right];
               pixels[right] = swap;
               byte alphaSwap = alpha[left];
               alpha[left] = alpha[right];
               alpha[right] = alphaSwap;
            }
         }
      }

      int oldLeft = this.offsetLeft;
      this.offsetLeft = this.offsetRight;
      this.offsetRight = oldLeft;
   }

   /**
    * Returns a full-size ARGB array with the margins left at 0. With an alpha grid, each pixel
    * puts its alpha byte in the top 8 bits over the palette colour, so palette colour 0 becomes
    * black at that alpha; the byte's sign extension shifts out past bit 31. Without an alpha grid,
    * palette colour 0 is fully transparent and any other colour is made fully opaque.
    */
   final int[] toArgb() {
      int fullWidth = this.getFullWidth();
      int[] argb = new int[fullWidth * this.getFullHeight()];
      if(this.alpha != null) {
         for(int y = 0; y < this.height; ++y) {
            int source = y * this.width;
            int target = this.offsetLeft + (y + this.offsetTop) * fullWidth;

            for(int x = 0; x < this.width; ++x) {
               argb[target++] = this.alpha[source] << 24 | this.palette[this.pixels[source] & 255];
               ++source;
            }
         }
      } else {
         for(int y = 0; y < this.height; ++y) {
            int source = y * this.width;
            int target = this.offsetLeft + (y + this.offsetTop) * fullWidth;

            for(int x = 0; x < this.width; ++x) {
               int rgb = this.palette[this.pixels[source++] & 255];
               if(rgb != 0) {
                  argb[target++] = 0xff000000 | rgb;
               } else {
                  argb[target++] = 0;
               }
            }
         }
      }

      return argb;
   }

   final int getFullWidth() {
      return this.width + this.offsetLeft + this.offsetRight;
   }

   // transparent pixels whose upper-left neighbour is opaque take the given colour
   final void mapColorToPaletteEdges(int color) {
      // Picks the index the same way as mapColorToPalette, then edits pixels in place. The scan
      // runs from the bottom-right toward the top-left and reads the pixel above and to the left,
      // which it has not yet visited. Every test therefore sees original values, and a newly set
      // pixel never triggers another. Row 0 and column 0 are never changed.
      int paletteIndex = -1;
      if(this.palette.length < 255) {
         for(int index = 0; index < this.palette.length; ++index) {
            if(this.palette[index] == color) {
               paletteIndex = index;
               break;
            }
         }

         if(paletteIndex == -1) {
            paletteIndex = this.palette.length;
            int[] grown = new int[this.palette.length + 1];
            ArrayUtil.copyInts(this.palette, 0, grown, 0, this.palette.length);
            this.palette = grown;
            grown[paletteIndex] = color;
         }
      } else {
         // palette is full: use the closest entry
         int bestDistance = Integer.MAX_VALUE;
         int red = color >> 16 & 255;
         int green = color >> 8 & 255;
         int blue = color & 255;

         for(int index = 0; index < this.palette.length; ++index) {
            int entry = this.palette[index];
            int entryRed = entry >> 16 & 255;
            int entryGreen = entry >> 8 & 255;
            int entryBlue = entry & 255;
            int redDistance = red - entryRed;
            if(redDistance < 0) {
               redDistance = -redDistance;
            }

            int greenDistance = green - entryGreen;
            if(greenDistance < 0) {
               greenDistance = -greenDistance;
            }

            int blueDistance = blue - entryBlue;
            if(blueDistance < 0) {
               blueDistance = -blueDistance;
            }

            int distance = redDistance + greenDistance + blueDistance;
            if(distance < bestDistance) {
               bestDistance = distance;
               paletteIndex = index;
            }
         }
      }

      for(int y = this.height - 1; y > 0; --y) {
         int rowStart = y * this.width;

         for(int x = this.width - 1; x > 0; --x) {
            if(this.palette[this.pixels[x + rowStart] & 255] == 0 && this.palette[this.pixels[x + rowStart - 1 - this.width] & 255] != 0) {
               this.pixels[x + rowStart] = (byte)paletteIndex;
            }
         }
      }

   }

   /**
    * Private, so frames are created only by decodeFrames.
    */
   private SpriteFrame() {}
}
