package unnamed;

/**
 * A view that switches to its night look when the "night_mode" setting is on.
 */
public interface NightModeAware {
    void setNightMode(boolean nightMode);
}
