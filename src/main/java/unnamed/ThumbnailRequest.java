/*
 * Item id and full thumbnail URL, queued by FavoritesLoader.addThumbRequest and downloaded by
 * ThumbnailDownloadTask.
 */
package unnamed;

final class ThumbnailRequest {
	final int resourceId;
	final String url;

	ThumbnailRequest(int resourceId, String url) {
		this.resourceId = resourceId;
		this.url = url;
	}
}
