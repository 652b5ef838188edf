package unnamed;

/**
 * Asks the main activity to open the labs page.
 */
public class ShowLabsEvent {
}
