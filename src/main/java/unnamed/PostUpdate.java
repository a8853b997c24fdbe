/*
 * Rebuilds a matrix record's 4x4 form by running PreUpdate on it.
 */
package unnamed;

final class PostUpdate {

    static final void run(int guard, Object[] matrix) {
        PreUpdate.run((byte) -83, matrix);
    }
}
