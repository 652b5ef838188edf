package unnamed;

/**
 * Told when a ToggleSwitch changes state.
 */
public interface ToggleChangeListener {
    void onToggled(ToggleSwitch toggle);
}
