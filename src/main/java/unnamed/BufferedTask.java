/*
 * An ArrayTask subclass that adds nothing beyond passing its payload up.
 */
package unnamed;

final class BufferedTask extends ArrayTask {

    BufferedTask(Object[] payload) {
        super(payload);
    }
}
