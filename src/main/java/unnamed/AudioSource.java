/*
 * An abstract sample source: mix adds count samples into buffer at offset by delegating to
 * writeSamples, and subclasses report through remaining how many are left.
 */
package unnamed;

abstract class AudioSource extends ModelBase {

    abstract AudioSource peekFirst();

    abstract AudioSource peekNext();

    abstract void skip(int count);

    abstract void writeSamples(int[] buffer, int offset, int count);

    abstract int remaining();

    final void mix(int[] buffer, int offset, int count) {
        writeSamples(buffer, offset, count);
    }
}
