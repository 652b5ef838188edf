package unnamed;

/**
 * Posted when the start page stub has been laid out, so the action bar moves vertically.
 */
public class StubLayoutEvent {
}
