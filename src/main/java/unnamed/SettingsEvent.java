package unnamed;

/**
 * Asks an open settings screen to close: SettingsFragment pops itself off the back stack.
 */
public final class SettingsEvent {
}
