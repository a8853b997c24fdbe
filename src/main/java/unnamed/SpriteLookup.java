package unnamed;

final class SpriteLookup {
    // A map icon: [0] boolean[] ([0] sized by the object), [1] int[] {its sprite's group, tint}; [2] is set
    // to the sprite archive, loader [2].
    static final Object[] get(int id, Object[] loader, int guard) {
        Object[] icon = Pool.get(id, loader, guard);
        // [2] is set on every call, on whatever record Pool returns.
        icon[2] = loader[2];
        return icon;
    }
}
