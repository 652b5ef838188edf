/*
 * Bridges a rebound spring to a RoundedToggleSwitch so that the switch's progress follows the
 * spring's animation, leaving the other SimpleSpringListener callbacks at their empty defaults.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.opera.android.custom_views.RoundedToggleSwitch;

public final class RoundedToggleListener extends SimpleSpringListener {

    final RoundedToggleSwitch toggle;

    public RoundedToggleListener(RoundedToggleSwitch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onSpringUpdate(Spring e) {
        // Each spring update's current value is forwarded as the toggle's progress.
        double value = e.getCurrentValue();
        RoundedToggleSwitch.updateProgress(this.toggle, value);
    }

}
