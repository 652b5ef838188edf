/*
 * Event-bus subscriber created by StartPageController that keeps its state in step with app
 * events. Content-changing events invalidate the cached header capture. A load snapshots the pager
 * hierarchy once and unlocks swiping, and icon-state changes drive the overlay animation.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;

import com.opera.android.settings.SettingsManager;

final class StartPageEventHandler {
    final StartPageController controller;

    private StartPageEventHandler(final StartPageController controller) {
        this.controller = controller;
    }

    /**
     * The byte only distinguishes this constructor from the private one.
     */
    StartPageEventHandler(final StartPageController controller, final byte ignored) {
        this(controller);
    }

    @fdx
    public final void onItemRemoved(final ItemRemovedEvent itemRemovedEvent) {
        this.controller.pendingReload = false;
    }

    @fdx
    public final void onScopeChanged(final ScopeChangedEvent scopeChangedEvent) {
        this.controller.pendingReload = false;
    }

    @fdx
    public final void onContentChanged(final StartPageContentChangedEvent contentChangedEvent) {
        this.controller.pendingReload = false;
    }

    @fdx
    public final void onStartPageLoaded(final StartPageLoadedEvent loadedEvent) {
        // The field is static, so only the first load across all controllers saves the hierarchy;
        // later ones reuse it.
        if (StartPageController.savedHierarchy == null) {
            StartPageController.savedHierarchy = new SparseArray<Parcelable>();
            this.controller.pager.saveHierarchyState(StartPageController.savedHierarchy);
        }
        StartPageController.activate(this.controller);
        // The second-launch hook runs on every load while the launch_count setting equals 2.
        if (SettingsManager.getInstance().getIntValue("launch_count") == 2) {
            LaunchCounter.onSecondLaunch();
        }
    }

    @fdx
    public final void onIconStateChanged(final IconState iconState) {
        StartPageController.updateOverlay(this.controller, iconState.selected, iconState.icon);
    }
}
