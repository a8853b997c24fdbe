/*
 * Plain holder of package-visible length bounds and short, byte and int table arrays, with no
 * methods or initialization of its own.
 */
package unnamed;

final class DecoderTables
{
    short maxLength;
    short minLength;
    short[] permTable;
    short[] symbolTable;
    short[] codeTable;
    byte[] lengthTable;
    short[] offsetTable;
    short[] baseTable;
    int[] limitTable;
    int[] counts;
    short[] selectorTable;
}
