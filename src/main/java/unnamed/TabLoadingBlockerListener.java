package unnamed;

import com.opera.android.Dimmer;

/**
 * The dimmer over a tab that is being restored: a tap stops the wait, stops the load and lifts
 * the dimmer.
 */
final class TabLoadingBlockerListener implements DimmerListener {
    private final MainEventHandler handler;

    TabLoadingBlockerListener(MainEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer) {
        dimmer.undim(this, true);
        if (this.handler.activity.mTabLoadingBlocker == this) {
            this.handler.activity.mTabLoadingBlocker = null;
        }
        this.handler.activity.onStopLoading();
    }
}
