package unnamed;

/**
 * A photo album as the feed card sees it: its numeric id, like count, picture count and the
 * user's like.
 */
public interface AlbumVisitor {
    long getNumericId();

    long getFontCount();

    long getPictureCount();

    boolean isLiked();

    void likeItem();
}
