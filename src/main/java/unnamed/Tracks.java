/*
 * Shared static array of sample segments, null until assigned.
 */
package unnamed;

final class Tracks {
    static ByteSegment[] samples;
}
