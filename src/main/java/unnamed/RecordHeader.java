/*
 * Plain mutable holder for record header fields, with no behaviour.
 */
package unnamed;

final class RecordHeader {
    int flags = 0;
    int kind;
    short weight;
    int length;
    short height;
    int bits;
    int id;
    byte mode;
    short depth;
    short stride;
    short extra;
}
