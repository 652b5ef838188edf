package unnamed;

import com.opera.android.Dimmer;

/**
 * A tap on the dimmed screen around the favorite folder popup closes the popup.
 */
final class FolderPopupDimmerListener implements DimmerListener {
    private final MainEventHandler handler;

    FolderPopupDimmerListener(MainEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer) {
        this.handler.activity.closeFolderPopupIfNeeded(true);
    }
}
