/*
 * Returns EnvelopeDecoder.readFlag for the option record, passing it 8.
 */
package unnamed;

final class Lookup {
    static final int find(Object[] option, int guard) {
        return EnvelopeDecoder.readFlag((byte) 8, option);
    }
}
