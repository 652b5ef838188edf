package unnamed;

/**
 * Where a URL opened in a tab came from. A source can carry one piece of data for the open that
 * is under way (a title, a favorite's item, a bookmark); it is shared by all users of the
 * constant.
 */
public enum OpenSource {
    Link,
    Typed,
    SearchQuery,
    Favorite,
    Bookmark,
    History,
    SavedPage,
    News,
    LeftScreen,
    UiLink,
    HomeScreenShortcut;

    private Object data;

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }
}
