/*
 * Starts a background reader over an InputStream, builds shared lookup tables and fetches decoded
 * blocks through a cache. startReader fills a state array with a cursor Runnable in slot 1, a
 * buffer in slot 2, the stream in slot 3 and a daemon thread in slot 5. initTables rebuilds
 * TableHolder.table and SinTable.table only when the requested size changes, then updates their
 * masks and sizes. fetchBlock checks a cache locked by object[0] and, on a miss, reads raw bytes
 * under object[1]. It then unpacks those bytes and stores the result back in the cache.
 */
package unnamed;

import java.io.InputStream;

final class StreamPump {
   private static final String[] strings = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
   static Object[] scratch = ArrayFactory2.create(new Object[1], 2, true);
   static int startCount;
   static int initCount;
   static int fetchCount;
   static Object[] bufferState = ArrayBuilder.build(0, 4, 4, (byte)109, 2, new Object[1]);
   static int[] indexTable;
   static int[][] lookupTable;

   static {
      indexTable = new int[32];
   }

   static final Object[] startReader(InputStream stream, int size, Object[] object, byte b) {
      try {
         ++startCount;
         Verifier.verify(-26494, object);
         ArrayGuard.guard(object, -6069);

         try {
            // The cursor is built first because it becomes the thread's Runnable below.
            object[1] = new ArrayCursor(object);
            if(object != null && (object.length == 2 || object.length == 23 && object[2].equals(1) && object[2].equals(true))) {
               return null;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         object[3] = stream;

         try {
            ((int[])object[0])[1] = size + 1;
            object[2] = new byte[((int[])object[0])[1]];
            // As a daemon, this thread alone does not keep the JVM running. It starts at once, so
            // the stream and buffer slots must already be set when it does.
            object[5] = new Thread((Runnable)(object == null?null:object[1]));
            ((Thread)object[5]).setDaemon(true);
            ((Thread)object[5]).start();
            if(b != -9) {
               fetchBlock(null, ((boolean[])scratch[17])[19], -71);
            }
         } catch (RuntimeException e) {
            throw e;
         }

         return object;
      } catch (RuntimeException e) {
         // Wraps any failure with the argument values, reporting only whether stream and object
         // were null.
         throw ErrorWrap.wrap(e, strings[1] + (stream != null?strings[3]:strings[2]) + ',' + size + ',' + (object != null?strings[3]:strings[2]) + ',' + b + ')');
      }
   }

   static final void initTables(int flag, int steps, int depth) {
      try {
         ++initCount;
         // Skips the rebuild when depth equals the current SizeHolder.size.
         if(depth != SizeHolder.size) {
            TableHolder.table = new int[depth];

            fillDepth:
            try {
               int index = 0;

               while(true) {
                  if(depth <= index) {
                     break fillDepth;
                  }

                  // Java uses only the low five bits of an int shift distance, so this shifts by
                  // 12 and gives index*4096/depth; depth 4 yields 0, 1024, 2048 and 3072.
                  TableHolder.table[index] = (index << 1733130764) / depth;
                  ++index;
               }
            } catch (RuntimeException e) {
               throw e;
            }

            // SizeHolder.size is updated here, so the steps check below compares against the new
            // depth.
            MaskHolder.mask = -1 + depth;
            SizeHolder.size = depth;
            WidthHolder.scaledSize = depth * 32;
         }

         updateSteps: {
            try {
               // Nothing in this block changes when steps already equals Config2.step.
               if(Config2.step == steps) {
                  break updateSteps;
               }
            } catch (RuntimeException e) {
               throw e;
            }

            fillSteps: {
               try {
                  // When steps equals the size just set from depth, the depth table is reused
                  // instead of built again. Breaking out of fillSteps after a fresh build skips
                  // that reuse assignment.
                  if(SizeHolder.size != steps) {
                     SinTable.table = new int[steps];
                     int index = 0;

                     while(true) {
                        if(steps <= index) {
                           break fillSteps;
                        }

                        // Same effective shift of 12, so each entry is index*4096/steps.
                        SinTable.table[index] = (index << -384286292) / steps;
                        ++index;
                     }
                  }
               } catch (RuntimeException e) {
                  throw e;
               }

               SinTable.table = TableHolder.table;
            }

            try {
               // ScaleHolder.mask and Config2.step are updated whichever table was chosen.
               ScaleHolder.mask = -1 + steps;
               Config2.step = steps;
            } catch (RuntimeException e) {
               throw e;
            }
         }

         // Any flag other than -2609 clears scratch.
         if(flag != -2609) {
            scratch = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, strings[0] + flag + ',' + steps + ',' + depth + ')');
      }
   }

   static final Object[] fetchBlock(Object[] object, boolean skipFetch, int key) {
      try {
         ++fetchCount;
         Object[] previous;
         // The lock on object[0] is held only for the lookup, so the slower block read below does
         // not block other cache users.
         synchronized(object[0]) {
            previous = (Object[])CacheLookup.lookup(45056, (Object[])object[0], key);
         }

         // A hit returns the cached array; on a miss, skipFetch makes the method return null
         // without reading.
         if(previous != null) {
            return previous;
         } else if(skipFetch) {
            return null;
         } else {
            byte[] block;
            synchronized(object[1]) {
               block = BlockReader.read(key, (Object[])object[1], 54, 0);
            }

            try {
               if(object != null && (object.length == 8 && object[2].equals(false) || object.length == 5 && object[1].equals(2))) {
                  Config2.apply((byte)41, null);
               }
            } catch (RuntimeException e) {
               throw e;
            }

            // The result is a two-slot array preset with a char[1] and an int[3], so it has
            // defaults even when no block was read.
            Object[] created = new Object[2];

            try {
               if(created[1] == null) {
                  created[1] = new char[1];
               }
            } catch (RuntimeException e) {
               throw e;
            }

            try {
               if(null == created[0]) {
                  created[0] = new int[3];
               }
            } catch (RuntimeException e) {
               throw e;
            }

            try {
               // A null block leaves the defaults in place, and they are still cached.
               if(block != null) {
                  Unpacker.unpack(ArrayDecoder.wrap(block, new Object[3], 1), (byte)85, created);
               }
            } catch (RuntimeException e) {
               throw e;
            }

            // Stores under the same key and lock used for the lookup, so later calls with this key
            // are served from the cache.
            synchronized(object[0]) {
               ArrayWriter.store(created, key, (Object[])object[0], (byte)13);
            }

            return created;
         }
      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, strings[4] + (object != null?strings[3]:strings[2]) + ',' + skipFetch + ',' + key + ')');
      }
   }

   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x6d;
      }

      return chars;
   }

   /**
    * Works in place: each char is XORed with one of five fixed keys, chosen by position modulo 5,
    * and the result is interned.
    */
   private static String decodeString(char[] in) {
      char[] chars = in;
      int charCount = in.length;

      for(int i = 0; charCount > i; ++i) {
         switch(i % 5) {
         case 0:
            chars[i] = (char)(in[i] ^ 24);
            break;
         case 1:
            chars[i] = (char)(in[i] ^ 'b');
            break;
         case 2:
            chars[i] = (char)(in[i] ^ 1);
            break;
         case 3:
            chars[i] = (char)(in[i] ^ 22);
            break;
         default:
            chars[i] = (char)(in[i] ^ 'm');
         }
      }

      return new String(chars).intern();
   }
}
