package unnamed;

/**
 * Posted after night mode was switched (NightModeController), so screens that hold their own colours recolour.
 */
public final class ThemeChangedEvent {
}
