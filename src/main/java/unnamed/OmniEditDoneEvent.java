package unnamed;

/**
 * Posted when editing in the omnibar has finished.
 */
public class OmniEditDoneEvent {
}
