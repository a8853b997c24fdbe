/*
 * Holds three int fields; the copy constructor copies all three from another instance.
 */
package unnamed;

final class IntTriple {
    int weight;
    int index;
    int count;

    IntTriple() {
    }

    IntTriple(IntTriple other) {
        this.weight = other.weight;
        this.index = other.index;
        this.count = other.count;
    }
}
