package unnamed;

/**
 * Asks the main activity to open the toolbox page.
 */
public class ShowToolboxEvent {
}
