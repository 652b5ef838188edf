package unnamed;

/**
 * Bus event: a favourite's shown data (title, icon) changed, so a grid showing item redraws it.
 */
public final class FavoriteUpdatedEvent {
    public final Object item;

    public FavoriteUpdatedEvent(Object item) {
        this.item = item;
    }
}
