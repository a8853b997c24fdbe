/*
 * A list-linked node whose subclasses define collideWithTerrain for a stream and a time.
 */
package unnamed;

abstract class Particle extends ModelBase {

    abstract void collideWithTerrain(Stream stream, long time);
}
