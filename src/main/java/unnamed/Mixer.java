/*
 * Holds the shared sample rate, 22050 at start, and the shared channel array.
 */
package unnamed;

final class Mixer {
    static int sampleRate = 22050;
    static Channel[] channels;
}
