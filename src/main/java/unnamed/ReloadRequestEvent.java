package unnamed;

/**
 * Posted when the browser UI must refresh its reload and toolbar state.
 */
public class ReloadRequestEvent {
}
