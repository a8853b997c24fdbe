package unnamed;

final class Textures {
    // loader: {cache, archive}; the sprite of group id (file 0), made by the toolkit once and then kept
    static final CacheEntry load(int id, boolean flag, Object[] loader) {
        // A cache hit returns without the toolkit; a miss goes through read, which caches.
        CacheEntry sprite = (CacheEntry) CacheLookup.get(45056, (Object[]) loader[0], id);
        return sprite != null ? sprite : read(Engine.stream, id, loader);
    }

    static final CacheEntry read(Stream stream, int id, Object[] loader) {
        // A negative id gives null and caches nothing.
        SpriteFrame[] frames = id < 0 ? null : SpriteFrame.loadFrameArray((Object[]) loader[1], id, 0);
        if (frames == null) {
            return null;
        }
        // Only the first frame becomes the sprite.
        CacheEntry sprite = stream.createSprite(frames[0]);
        // Stored under the id, so the next load finds it in the cache.
        ArrayWriter.store(new Object[] {sprite}, id, (Object[]) loader[0], (byte) 13);
        return sprite;
    }
}
