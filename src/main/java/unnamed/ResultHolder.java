/*
 * Wraps one array, set once at construction, under the field players.
 */
package unnamed;

final class ResultHolder {
    final Object[] players;

    ResultHolder(Object[] players) {
        this.players = players;
    }
}
