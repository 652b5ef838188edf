package unnamed;

import com.opera.android.custom_views.RoundedToggleSwitch;

public final class RoundedToggleListener extends SwitchListenerBase {

    final RoundedToggleSwitch toggle;

    public RoundedToggleListener(RoundedToggleSwitch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onValueChanged(SwitchEvent e) {
        // Each switch event's state value is forwarded as the toggle's progress.
        double value = e.state.value;
        RoundedToggleSwitch.updateProgress(this.toggle, value);
    }

}
