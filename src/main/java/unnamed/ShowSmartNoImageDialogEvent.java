package unnamed;

/**
 * Asks the main activity to show the smart no-image dialog.
 */
public class ShowSmartNoImageDialogEvent {
}
