/*
 * Holds the current scene record as one shared static reference.
 */
package unnamed;

final class SceneState {
    static Object[] current;
}
