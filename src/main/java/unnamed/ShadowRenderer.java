/*
 * Builds, for each pending ModelStore entry, a square grid of tile shape codes over the tiles its
 * run-length rows cover, clipped to the map, and hands the grid to the entry's height layer.
 * renderShadows reads row spans from entry[2] and looks up each covered tile. It then marks the
 * entry in RenderFlags.rendered, so later calls skip it while the flag stays set.
 */
package unnamed;

final class ShadowRenderer {
   static Object[] buffer;
   static int[] scratch;
   static SpriteFrame target;

   static {
      buffer = ArrayCreator.create(true, 8, new Object[3]);
      scratch = new int[256];
   }

   static final void renderShadows() {
      for(int index = 0; index < StateHolder.saveCount; ++index) {
         if(!RenderFlags.rendered[index]) {
            Object[] entry = ModelStore.entries[index];
            Object[] position = (Object[])entry[3];
            int layer = ((int[])entry[1])[2];
            // radius is in fixed-point units; shifting the diameter by FixedPoint.shift turns it
            // into a tile count, and one is added for the centre tile.
            int radius = client.getExtent((byte)63, position) - ViewConfig.radius;
            int size = 1 + (2 * radius >> FixedPoint.shift);
            int row = 0;
            // Cells that no span reaches stay 0; covered cells get a code from 1 to 5.
            int[] mask = new int[size * size];
            int startX = PositionX.get(position, (byte)67) - radius >> FixedPoint.shift;
            int startY = PositionY.get(position, 12517) - radius >> FixedPoint.shift;
            int endY = PositionY.get(position, 12517) + radius >> FixedPoint.shift;
            // Rows above the map are skipped by starting later in entry[2], which keeps row
            // aligned with both the spans and the mask.
            if(startY < 0) {
               row -= startY;
               startY = 0;
            }

            if(endY >= MapHeight.height) {
               endY = MapHeight.height - 1;
            }

            for(int y = startY; y <= endY; ++y) {
               // high byte: offset of the row span, low byte: its length
               short span = ((short[])entry[2])[row];
               // Example: span 0x0305 with startX 10 covers tiles 13 to 17 and writes from column
               // 3 of this mask row.
               int out = row * size + (span >>> 8);
               int left = startX + (span >>> 8);
               int right = left + (span & 255) - 1;
               // Clipping the left edge advances out by the same amount, so each cell stays under
               // its tile.
               if(left < 0) {
                  out -= left;
                  left = 0;
               }

               if(right >= MapWidth.width) {
                  right = MapWidth.width - 1;
               }

               for(int x = left; x <= right; ++x) {
                  int shape = 1;
                  Object[] tile = TileLookup.find(layer, x, y, null);
                  // pick the edge shape from the neighbouring spans in the adjacent rows
                  if(tile != null && ((byte[])tile[9])[2] != 0) {
                     // Type 1 tiles check the next row when no left neighbour lies in this span,
                     // and the previous row when no right neighbour does; the neighbour must lie
                     // strictly inside that row's span. Left only gives 4, right only gives 2, and
                     // both or neither keep 1.
                     if(((byte[])tile[9])[2] == 1) {
                        boolean before = x - 1 >= left;
                        boolean after = x + 1 <= right;
                        if(!before && y + 1 <= endY) {
                           short next = ((short[])entry[2])[row + 1];
                           int nextLeft = startX + (next >>> 8);
                           before = x > nextLeft && x < nextLeft + (next & 255);
                        }

                        if(!after && y - 1 >= startY) {
                           short previous = ((short[])entry[2])[row - 1];
                           int previousLeft = startX + (previous >>> 8);
                           after = x > previousLeft && x < previousLeft + (previous & 255);
                        }

                        if(before && !after) {
                           shape = 4;
                        } else if(after && !before) {
                           shape = 2;
                        }
                     } else {
                        // Other nonzero types swap the rows checked: the previous row for the left
                        // side and the next row for the right. Left only gives 3 and right only
                        // gives 5.
                        boolean before = x - 1 >= left;
                        boolean after = x + 1 <= right;
                        if(!before && y - 1 >= startY) {
                           short previous = ((short[])entry[2])[row - 1];
                           int previousLeft = startX + (previous >>> 8);
                           before = x > previousLeft && x < previousLeft + (previous & 255);
                        }

                        if(!after && y + 1 <= endY) {
                           short next = ((short[])entry[2])[row + 1];
                           int nextLeft = startX + (next >>> 8);
                           after = x > nextLeft && x < nextLeft + (next & 255);
                        }

                        if(before && !after) {
                           shape = 3;
                        } else if(after && !before) {
                           shape = 5;
                        }
                     }
                  }

                  mask[out++] = shape;
               }

               ++row;
            }

            RenderFlags.rendered[index] = true;
            HeightLayers.layers[layer].applyState(position, mask);
         }
      }

   }
}
