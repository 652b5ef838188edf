package unnamed;

/**
 * Posted when a screen enters or leaves its edit mode.
 */
public final class EditModeEvent {
    public final boolean enabled;

    public EditModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
