package unnamed;

final class ListAdder {

    static final void add(Object[] list, ModelBase node, int guard) {
        ListInsert.insertBefore((ModelBase) list[1], 107, node);
    }
}
