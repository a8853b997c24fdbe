package unnamed;

/**
 * A list node with a second pair of links beside the ones it inherits.
 */
class Base extends ModelBase {
    // links of a second list (ListAdder.add(list, Base)), so the node keeps its place in its first
    Base nextLink;
    Base prevLink;
}
