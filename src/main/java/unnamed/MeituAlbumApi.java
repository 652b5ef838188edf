package unnamed;

/**
 * The photo-album provider's service: records a like of an album on the content server.
 */
public interface MeituAlbumApi extends ItemHandler {
    void likeAlbum(String albumId, LikeCallback callback);
}
