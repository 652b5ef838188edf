package unnamed;

/**
 * A feed item as its provider delivered it: id and title, whether the user has read it and
 * whether it has been shown, its JSON form for the page cache, and its provider's handler.
 */
public interface DataItem {
    String getId();

    String getTitle();

    boolean isRead();

    void markRead();

    boolean isExposed();

    void markExposed();

    String toJsonString();

    ItemHandler getHandler();

    boolean isRecommend();
}
