package unnamed;

/**
 * Posted when the user closes the IME toolbar shown above the keyboard for web form input.
 */
public final class ImeToolBarClosedEvent {
}
