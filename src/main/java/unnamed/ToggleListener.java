/*
 * Writes a toggle's new state to the boolean setting named by the button's tag.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

final class ToggleListener implements CheckedChangeListener {
    final SyncSettingsFragment fragment;
    final ToggleButton button;

    ToggleListener(SyncSettingsFragment fragment, ToggleButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(boolean newState) {
        String key = this.button.getTag().toString();
        SettingsManager.getInstance().setBooleanValue(key, newState);
        // Only the normalToggle switch controls whether syncToggle can be used; changes to
        // syncToggle affect nothing else.
        if (this.button == this.fragment.normalToggle) {
            this.fragment.syncToggle.setEnabled(newState);
        }

    }
}
