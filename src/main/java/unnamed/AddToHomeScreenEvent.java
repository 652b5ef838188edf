package unnamed;

/**
 * Asks to add a page to the home screen.
 */
public class AddToHomeScreenEvent {
    public final String title;
    public final String url;

    public AddToHomeScreenEvent(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
