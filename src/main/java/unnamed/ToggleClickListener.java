/*
 * Click listener that sets a RoundedToggleSwitch to the opposite of its checked field, passing
 * true as the second argument to setChecked.
 */
package unnamed;

import android.view.View;

import com.opera.android.custom_views.RoundedToggleSwitch;

public final class ToggleClickListener implements View.OnClickListener {

    final RoundedToggleSwitch toggle;

    public ToggleClickListener(RoundedToggleSwitch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        RoundedToggleSwitch toggleSwitch = this.toggle;
        toggleSwitch.setChecked(!toggleSwitch.checked, true);
    }
}
