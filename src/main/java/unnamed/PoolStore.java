/*
 * Sizes the pool array once at class load to SizeMasks.masks[PoolSize.level] plus one; later
 * changes to the level do not resize it.
 */
package unnamed;

final class PoolStore {
	static EntityPool[] pools = new EntityPool[SizeMasks.masks[PoolSize.level] + 1];
}
