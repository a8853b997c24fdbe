package unnamed;

final class SpriteLookup {
    // A map icon: [0] boolean[], [1] int[] {its sprite's group, tint}, [2] the sprite's first frame,
    // read from the sprite archive, loader [2], when the icon is first asked for.
    static final Object[] get(int id, Object[] loader, int guard) {
        Object[] icon = Pool.get(id, loader, guard);
        if (icon[2] == null) {
            icon[2] = SpriteFrame.loadFrame((Object[]) loader[2], ((int[]) icon[1])[0], 0);
        }
        return icon;
    }
}
