/*
 * Mutable node with a next link, hash, count, and volatile value and state.
 */
package unnamed;

public class Node {
    public int index;
    Object data;
    int hash;
    Node next;
    int refCount;
    public volatile Object value;
    public volatile int state = 0;

    Node() {}
}
