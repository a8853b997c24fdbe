/*
 * Holds one shared object in the static field named instance.
 */
package unnamed;

final class Marker {
    static Object instance;
}
