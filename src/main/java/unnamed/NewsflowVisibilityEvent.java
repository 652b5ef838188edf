package unnamed;

/**
 * Posted when the home page's news feed is hidden (edit mode entered) or shown again.
 */
public final class NewsflowVisibilityEvent {
    public final boolean visible;

    public NewsflowVisibilityEvent(final boolean visible) {
        this.visible = visible;
    }
}
