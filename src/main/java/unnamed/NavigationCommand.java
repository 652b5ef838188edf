package unnamed;

/**
 * A find-in-page bar command; value is the search text for UPDATE.
 */
public class NavigationCommand {
    public final NavigationAction action;
    public final String value;

    public NavigationCommand(NavigationAction action, String value) {
        this.action = action;
        this.value = value;
    }
}
