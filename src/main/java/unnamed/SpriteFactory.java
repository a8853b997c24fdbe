package unnamed;

final class SpriteFactory {
    // the icon's sprite, flipped left to right and turned clockwise a quarter turn per step
    static final CacheEntry create(Stream stream, int guard, boolean flip, int turns, Object[] icon) {
        SpriteFrame frame = SpriteFrame.loadFrame((Object[]) icon[2], ((int[]) icon[1])[0], 0);
        // When no frame loads, null is returned before any flip or turn.
        if (frame == null) {
            return null;
        }
        // Flipping comes before turning; for an odd number of turns the reverse order gives
        // another image.
        if (flip) {
            frame.flipHorizontal();
        }
        // Turns of 0 or less leave the frame unturned.
        for (int i = 0; i < turns; i++) {
            frame.rotate();
        }
        return stream.createSprite(frame);
    }
}
