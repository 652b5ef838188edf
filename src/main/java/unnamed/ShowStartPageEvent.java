package unnamed;

/**
 * Posted when the start page is shown.
 */
public class ShowStartPageEvent {
    public final boolean animated;

    public ShowStartPageEvent(boolean animated) {
        this.animated = animated;
    }
}
