/*
 * Holds the shared array of TileGrid layers in one static field.
 */
package unnamed;

final class HeightLayers {
    static TileGrid[] layers;
}
