package unnamed;

/**
 * Asks the main activity to show the long text editor.
 */
public class ShowLongTextEditEvent {
}
