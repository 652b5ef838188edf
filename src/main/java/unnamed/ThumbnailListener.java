/*
 * Callback fired by ThumbnailEntry when its thumbnail reaches READY.
 */
package unnamed;

public interface ThumbnailListener {
    void onDecodeComplete(ThumbnailKey thumbnailKey);
}
