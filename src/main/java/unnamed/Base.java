package unnamed;

class Base extends ModelBase {
}
