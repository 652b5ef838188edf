/*
 * Downloaded bytes for an item id; null data makes the loader drop that item.
 */
package unnamed;

final class ThumbnailResult {
	final byte[] data;
	final int resourceId;

	ThumbnailResult(int resourceId, byte[] data) {
		this.resourceId = resourceId;
		this.data = data;
	}
}
