/*
 * Writes one traced call into a caller-supplied record array, and turns any runtime failure while
 * doing so into a wrapped error whose message lists the arguments. recordCall draws a fresh id
 * from Defaults.nextId and writes ids, ints and strings into fixed slots of record and of the
 * int[] header at record[0]. The three marker strings are decoded once at class initialisation
 * with a five-key XOR and are used only to build that failure message.
 */
package unnamed;

final class CallTracer {
   static Object[] cache;
   /**
    * Incremented on every recordCall; the code here never decrements it.
    */
   static int callDepth;
   private static final String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

   static {
      cache = ArrayFill.init(new Object[1], -127, 0);
   }

   /**
    * Preconditions: record[0] must be an int[] with room for index 4 and for slot, and record must
    * have at least six slots; otherwise the writes throw and end in the wrapped error.
    */
   static final void recordCall(String className, String methodName, String fileName, int line, int lineStart, String extra, int slot, Object[] record, int value, String detail) {
      try {
         ++callDepth;
         int[] header = (int[])record[0];
         // The post-increment hands out the current shared value and advances it, so each call
         // gets its own id.
         int id = Defaults.nextId++;

         try {
            header[1] = id;
            ((int[])record[0])[slot] = Config.current;
            ((int[])record[0])[2] = value;
            record[5] = className;
            record[3] = extra;
            ((int[])record[0])[4] = line;
            // The early returns below leave header[0], record[1], record[2] and record[4]
            // untouched; only the writes above have happened.
            if(record != null) {
               if(record.length == 8 && record[4].equals(Integer.valueOf(0))) {
                  return;
               }

               if(record.length == 2) {
                  return;
               }

               if(record.length == 4 && record[3].equals(Integer.valueOf(1))) {
                  return;
               }
            }

            ((int[])record[0])[0] = lineStart;
            record[4] = detail;
            record[2] = fileName;
            record[1] = methodName;
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }
      } catch (RuntimeException e) {
         // Each reference argument appears only as a marker, strings[2] when non-null and
         // strings[0] when null, while the int arguments are appended as numbers. The parts follow
         // parameter order, separated by commas, after strings[1] and closed by ')'.
         StringBuilder withClass;
         String classMark;
         label136: {
            try {
               withClass = (new StringBuilder()).append(strings[1]);
               if(className != null) {
                  classMark = strings[2];
                  break label136;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            classMark = strings[0];
         }

         StringBuilder withMethod;
         String methodMark;
         label130: {
            try {
               withMethod = withClass.append(classMark).append(',');
               if(methodName != null) {
                  methodMark = strings[2];
                  break label130;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            methodMark = strings[0];
         }

         StringBuilder withFile;
         String fileMark;
         label124: {
            try {
               withFile = withMethod.append(methodMark).append(',');
               if(fileName != null) {
                  fileMark = strings[2];
                  break label124;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            fileMark = strings[0];
         }

         StringBuilder withExtra;
         String extraMark;
         label118: {
            try {
               withExtra = withFile.append(fileMark).append(',').append(line).append(',').append(lineStart).append(',');
               if(extra != null) {
                  extraMark = strings[2];
                  break label118;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            extraMark = strings[0];
         }

         StringBuilder withRecord;
         String recordMark;
         label112: {
            try {
               withRecord = withExtra.append(extraMark).append(',').append(slot).append(',');
               if(record != null) {
                  recordMark = strings[2];
                  break label112;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            recordMark = strings[0];
         }

         StringBuilder withDetail;
         String detailMark;
         label106: {
            try {
               withDetail = withRecord.append(recordMark).append(',').append(value).append(',');
               if(detail != null) {
                  detailMark = strings[2];
                  break label106;
               }
            } catch (RuntimeException rethrown) {
               throw rethrown;
            }

            detailMark = strings[0];
         }

         throw ErrorWrap.wrap(e, withDetail.append(detailMark).append(')').toString());
      }
   }

   /**
    * Only a one-character array is changed, by XOR with 95; arrays of any other length pass
    * through unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 95);
      }

      return chars;
   }

   /**
    * XORs each char in place with a key chosen by its index modulo 5, so applying it twice
    * restores the input. The result is interned so that equal texts share one String.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 124;
            break;
         case 1:
            key = 106;
            break;
         case 2:
            key = 29;
            break;
         case 3:
            key = 109;
            break;
         default:
            key = 95;
         }

         buffer[i] = (char)(c ^ key);
      }

      return (new String(buffer)).intern();
   }
}
