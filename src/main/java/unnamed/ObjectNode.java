package unnamed;

final class ObjectNode extends ModelBase {
    Object[] args;

    ObjectNode(Object[] var1) {
        this.args = var1;
    }
}
