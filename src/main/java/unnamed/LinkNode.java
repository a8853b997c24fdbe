/*
 * Subclasses ModelBase without adding anything, so it carries only ModelBase's links and key.
 */
package unnamed;

class LinkNode extends ModelBase {
}
