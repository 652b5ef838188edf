package unnamed;

/**
 * Told when a settings switch (RoundedToggleSwitch) changes its checked state.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
