/*
 * Holds static Object[] tables created by ArrayFactory and ArrayPool. At class initialisation
 * twelve of them are indexed in indexTable by the int id at element 0 of each table's first slot.
 * hasFlags is a bit test that also counts its calls and can replace dataTable as a side effect.
 * Failures there are rethrown wrapped together with the arguments.
 */
package unnamed;

final class ObjectTable {
   private static final String messagePrefix = xorDecode(toXorChars(""));
   static Object[] entryTable = ArrayPool.allocate(true, 7, 28, new Object[1]);
   static Object[] typeTable;
   static int flagCount;
   static Object[] codeTable = ArrayFactory.create(14, 0, false, new Object[1]);
   static Object[] pairTable = ArrayFactory.create(15, 8, false, new Object[1]);
   static Object[] fieldTable = ArrayFactory.create(16, -2, false, new Object[1]);
   static Object[] headerTable = ArrayFactory.create(19, -2, false, new Object[1]);
   static Object[] kindTable = ArrayFactory.create(22, -2, false, new Object[1]);
   private static Object[] bindingTable = ArrayFactory.create(23, 4, false, new Object[1]);
   private static Object[] optionTable = ArrayFactory.create(24, -1, false, new Object[1]);
   static Object[] dataTable = ArrayFactory.create(26, 0, false, new Object[1]);
   private static Object[] nameTable = ArrayFactory.create(27, 0, false, new Object[1]);
   static Object[] queueTable = ArrayFactory.create(28, -2, false, new Object[1]);
   static Object[] mapTable = ArrayFactory.create(29, -2, false, new Object[1]);
   static Object[] listTable = ArrayFactory.create(30, -2, false, new Object[1]);
   static int[] indexBuffer;
   /**
    * Sized 32, so every registered id must lie in 0..31, or class initialisation fails.
    */
   private static Object[][] indexTable = new Object[32][];

   /**
    * True only when bit 2048 of flags is set and either FlagUtil.test passes or flags shares a bit
    * with 34 or 52. For example, 2052 passes through bit 4, while 4 alone fails for lack of 2048.
    */
   static final boolean hasFlags(byte check, int value, int flags) {
      try {
         ++flagCount;
         boolean matches = FlagUtil.test(flags, value, -16189);
         matches |= (flags & 34) != 0 | (flags & 52) != 0;
         boolean highFlag = (flags & 2048) != 0;

         try {
            // Any check other than 23 swaps in a fresh six-slot dataTable; indexTable still holds
            // the array registered at initialisation.
            if(check != 23) {
               dataTable = new Object[6];
            }

            return matches & highFlag;
         } catch (RuntimeException rethrown) {
            throw rethrown;
         }
      } catch (RuntimeException e) {
         throw ErrorWrap.wrap(e, messagePrefix + check + ',' + value + ',' + flags + ')');
      }
   }

   /**
    * Only a one-character array is changed, by XOR with 119; arrays of any other length pass
    * through unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 119);
      }

      return chars;
   }

   /**
    * Five-key XOR by index modulo 5, applied in place and interned; applying it twice restores the
    * input.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 15;
            break;
         case 1:
            key = 87;
            break;
         case 2:
            key = 39;
            break;
         case 3:
            key = 120;
            break;
         default:
            key = 119;
         }

         buffer[i] = (char)(c ^ key);
      }

      return (new String(buffer)).intern();
   }

   static {
      // index each table by the id stored in its first slot
      Object[][] tables = new Object[][]{headerTable, nameTable, queueTable, mapTable, dataTable, bindingTable, kindTable, optionTable, listTable, codeTable, fieldTable, pairTable};
      int i = 0;

      try {
         for(; tables.length > i; ++i) {
            indexTable[((int[])tables[i][0])[0]] = tables[i];
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }
}
