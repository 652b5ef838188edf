/*
 * Turns a click on the dimmer into a posted DimmerStateEvent(false). StartPageEventSubscriber
 * handles that event by undimming and unlocking swipes.
 */
package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.startpage.StartPageContainerView;

public final class DimmerClickListener implements DimmerListener {
    final StartPageContainerView container;

    public DimmerClickListener(StartPageContainerView startPageContainerView) {
        this.container = startPageContainerView;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer) {
        EventDispatcher.post(new DimmerStateEvent(false));
    }
}
