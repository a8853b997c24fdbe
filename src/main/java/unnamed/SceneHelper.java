/*
 * Gathers static helpers: sphericalUv maps a 3D point to texture coordinates on a sphere around an
 * origin, playTrack starts sets of samples on mixer channels by stage and Settings.mode, and
 * getFlag answers a flag query. sphericalUv and getFlag count their calls in updateCount and
 * checkCount. On a RuntimeException they rethrow it through ErrorWrap.wrap, with a message that
 * lists their number arguments and a marker for whether each array argument is null. The message
 * parts come from the strings table, which is built once at class load by decodeChars and
 * decodeString.
 */
package unnamed;

final class SceneHelper {

   static int updateCount;
   static Object[] assets;
   static int checkCount;
   static int[] indexTable;
   static int seed;
   static boolean[][] flags;
   private static final String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};


   static {
      assets = ArgsFactory.build("", new Object[1], "", "", 5, (byte)-125);
      seed = 104;
   }

   /**
    * Shifts the point by the origin, rotates it by matrix read as a row-major 3×3, then takes
    * longitude as u and latitude as v. u = 0.5 + atan2(x, z)/2π lies in [0, 1], and v = 0.5 +
    * asin(y/length)/π + vOffset lies in [vOffset, 1 + vOffset]. Example: an identity matrix and a
    * point one unit along z from the origin give u = 0.5 and v = 0.5 + vOffset.
    */
   static final void sphericalUv(int check, int orientation, float[] uv, int z, float vOffset, int originY, int originZ, int y, int x, int originX, float[] matrix) {
      boolean clientFlag = client.flag;

      try {
         x -= originX;
         y -= originY;
         ++updateCount;
         z -= originZ;

         try {
            if(check >= -115) {
               sphericalUv(-125, 79, (float[])assets[14], -65, ((float[])assets[1])[2], 116, -96, 83, ((int[])assets[1])[1], ((int[])assets[0])[2], (float[])null);
            }
         } catch (RuntimeException e) {
            throw e;
         }

         float rotatedX = x * matrix[0] + y * matrix[1] + matrix[2] * z;
         float rotatedY = matrix[3] * x + y * matrix[4] + z * matrix[5];
         float rotatedZ = x * matrix[6] + y * matrix[7] + matrix[8] * z;
         // A point equal to the origin gives length 0, so rotatedY / length is NaN and so is v.
         float length = (float)Math.sqrt(rotatedX * rotatedX + rotatedY * rotatedY + rotatedZ * rotatedZ);
         float u = 0.5F + (float)Math.atan2(rotatedX, rotatedZ) / 6.2831855F;
         float v = (float)Math.asin(rotatedY / length) / 3.1415927F + 0.5F + vOffset;

         // Orientation turns (u, v) in quarter steps: 1 gives (-v, u), 2 gives (-u, -v), 3 gives
         // (v, -u), and any other value leaves the pair as is. Whatever clientFlag holds, an
         // orientation matches at most one of the three tests, so the breaks change only which
         // tests run, not the result.
         orient: {
            if(1 == orientation) {
               float swap = u;
               u = -v;
               v = swap;

               try {
                  if(!clientFlag) {
                     break orient;
                  }
               } catch (RuntimeException e) {
                  throw e;
               }
            }

            flip: {
               try {
                  if(orientation != 2) {
                     break flip;
                  }
               } catch (RuntimeException e) {
                  throw e;
               }

               v = -v;
               u = -u;

               try {
                  if(!clientFlag) {
                     break orient;
                  }
               } catch (RuntimeException e) {
                  throw e;
               }
            }

            try {
               if(orientation == 3) {
                  float swap = u;
                  u = v;
                  v = -swap;
               }
            } catch (RuntimeException e) {
               throw e;
            }
         }

         uv[0] = u;
         uv[1] = v;
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[3]).append(check).append(',').append(orientation).append(',');
         String uvState;
         if(uv != null) {
            uvState = strings[1];
         } else {
            uvState = strings[2];
         }

         StringBuilder fullBuilder = builder.append(uvState).append(',').append(z).append(',').append(vOffset).append(',').append(originY).append(',').append(originZ).append(',').append(y).append(',').append(x).append(',').append(originX).append(',');
         String matrixState;
         if(matrix != null) {
            matrixState = strings[1];
         } else {
            matrixState = strings[2];
         }

         String message = fullBuilder.append(matrixState).append(')').toString();
         throw ErrorWrap.wrap(e, message);
      }
   }

   /**
    * Stages read Tracks.samples in sequence, so across stages 0, 1 and 2 each sample starts once.
    * Mode 2 uses samples 0 to 3 (two, one, one per stage), mode 3 uses 0 to 5 (three, two, one),
    * and any other mode uses 0 to 7 (four, three, one). Every stage begins at channel 0, and a
    * stage other than 0, 1 or 2 plays nothing.
    */
   static final void playTrack(int stage) {
      if(stage == 0) {
         try {
            if(Settings.mode == 2) {
               Mixer.channels[0].play(Tracks.samples[0]);
               Mixer.channels[1].play(Tracks.samples[1]);
            } else if(Settings.mode == 3) {
               Mixer.channels[0].play(Tracks.samples[0]);
               Mixer.channels[1].play(Tracks.samples[1]);
               Mixer.channels[2].play(Tracks.samples[2]);
            } else {
               Mixer.channels[0].play(Tracks.samples[0]);
               Mixer.channels[1].play(Tracks.samples[1]);
               Mixer.channels[2].play(Tracks.samples[2]);
               Mixer.channels[3].play(Tracks.samples[3]);
            }
         } catch (RuntimeException e) {
            throw e;
         }

         return;
      }

      if(stage == 1) {
         try {
            if(Settings.mode == 2) {
               Mixer.channels[0].play(Tracks.samples[2]);
            } else if(Settings.mode == 3) {
               Mixer.channels[0].play(Tracks.samples[3]);
               Mixer.channels[1].play(Tracks.samples[4]);
            } else {
               Mixer.channels[0].play(Tracks.samples[4]);
               Mixer.channels[1].play(Tracks.samples[5]);
               Mixer.channels[2].play(Tracks.samples[6]);
            }
         } catch (RuntimeException e) {
            throw e;
         }

         return;
      }

      try {
         if(stage == 2) {
            if(Settings.mode == 2) {
               Mixer.channels[0].play(Tracks.samples[3]);
            } else if(Settings.mode == 3) {
               Mixer.channels[0].play(Tracks.samples[5]);
            } else {
               Mixer.channels[0].play(Tracks.samples[7]);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      }

   }

   /**
    * Key 30337 returns true without touching values; any other key reads element 2 of the boolean
    * array held in values[0].
    */
   static final boolean getFlag(Object[] values, int key) {
      try {
         ++checkCount;
         if(key == 30337) {
            return true;
         }

         return ((boolean[])values[0])[2];
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[0]);
         String valuesState;
         if(values != null) {
            valuesState = strings[1];
         } else {
            valuesState = strings[2];
         }

         throw ErrorWrap.wrap(e, builder.append(valuesState).append(',').append(key).append(')').toString());
      }
   }

   /**
    * Only a one-character string gets this extra XOR with 47; empty and longer strings come back
    * as an unchanged char array.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 47;
      }

      return chars;
   }

   /**
    * XORs each character in place with a key picked by its position modulo 5 (15, 34, 126, 13, 47
    * in turn), so applying it twice restores the input. Interning makes equal results share one
    * String instance.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         char current = buffer[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 15;
            break;
         case 1:
            key = 34;
            break;
         case 2:
            key = 126;
            break;
         case 3:
            key = 13;
            break;
         default:
            key = 47;
         }

         buffer[index] = (char)(current ^ key);
      }

      return (new String(buffer)).intern();
   }

}
