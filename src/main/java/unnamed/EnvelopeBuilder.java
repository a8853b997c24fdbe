package unnamed;

final class EnvelopeBuilder {

    // an envelope record: [0] its six values in the order they are read
    static final Object[] build(int fourth, int sixth, int first, int guard, int second, int third, int fifth) {
        // The parameters arrive out of order, and the array puts them back as first to sixth.
        return new Object[] {new int[] {first, second, third, fourth, fifth, sixth}};
    }
}
