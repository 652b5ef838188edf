/*
 * Runs one queued capture on a later turn of the message loop. It answers from the cached header
 * capture when isStartPageShown allows. Otherwise it forces the tab content visible and laid out,
 * captures it through ResultCallbackFilter, and restores its visibility. It then asks the
 * controller to finish the request, and on an empty queue it restores the displaced tab and
 * re-hides a root view that showRequest made INVISIBLE.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewParent;

import com.opera.android.TabContainer;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.settings.SettingsManager;

final class ThumbnailCaptureRunnable implements Runnable
{
    final StartPageController controller;
    final PendingRequest request;
    final LoadFlags flags;
    final int index;
    
    /**
     * index is the retry counter forwarded from requestLoad.
     */
    ThumbnailCaptureRunnable(final StartPageController controller, final PendingRequest request, final LoadFlags flags, final int index) {
        this.controller = controller;
        this.request = request;
        this.flags = flags;
        this.index = index;
    }
    
    @Override
    public final void run() {
        if (this.controller.isStartPageShown()) {
            final PageLoadResult currentInfo = this.controller.currentInfo;
            this.request.callback.onResult(currentInfo);
        }
        else {
            final View content = AppEnvironment2.getMainActivity().findViewById(R.id.tab_content);
            final View speedDialContainer = content.findViewById(R.id.speed_dial_container);
            // Without a speed-dial container, the request completes without its callback being
            // called.
            if (speedDialContainer != null) {
                // The original visibility is restored after the capture, so the forced VISIBLE is
                // temporary.
                final int visibility = content.getVisibility();
                if (!content.isShown()) {
                    content.setVisibility(View.VISIBLE);
                }
                final ViewParent parent = speedDialContainer.getParent();
                // A zero-width frame has not been laid out yet, so the speed-dial manager is
                // forced through measure and layout at its current size before capturing.
                if (parent instanceof TabContentFrame && ((TabContentFrame)parent).getWidth() == 0) {
                    final WebviewBrowserManager speedDialManager = (WebviewBrowserManager)content.findViewById(R.id.speed_dial_manager);
                    speedDialManager.forceLayout();
                    speedDialManager.measure(View.MeasureSpec.makeMeasureSpec(speedDialManager.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(speedDialManager.getHeight(), 1073741824));
                    speedDialManager.layout(speedDialManager.getLeft(), speedDialManager.getTop(), speedDialManager.getRight(), speedDialManager.getBottom());
                }
                final int currentPage = this.controller.pager.getCurrentItem();
                PageInfo pageInfo;
                final boolean captureHeader;
                // Same conditions as isStartPageShown, except that the page must be scrolled to
                // the top instead of needing a cached result.
                if (currentPage == this.controller.adapter.findPageIndexById(1) && this.controller.rootView.findViewById(R.id.speed_dial_dep_pager).getVisibility() == 0 && !SettingsManager.getInstance().getBooleanValue("night_mode") && (pageInfo = this.controller.adapter.getPageInfo(currentPage)) != null && pageInfo.getScrollY() == 0 && DeviceInfoUtils.isPortrait(AppEnvironment2.getMainActivity())) {
                    captureHeader = true;
                } else {
                    captureHeader = false;
                }
                // Tab-menu requests use the thumbnail scale for the content's size; all others are
                // captured at full size.
                final float scale = (this.flags == LoadFlags.TabMenuSize) ? TabContainer.getThumbnailScale(content.getWidth(), content.getHeight()) : 1f;
                BitmapUtils.captureViewScaled(content, new ResultCallbackFilter(this.controller, this.request.callback, captureHeader), scale, Bitmap.Config.ARGB_8888);
                content.setVisibility(visibility);
            }
        }
        // Runs after every request, cache hits included, so the queue always advances.
        if (!this.controller.onRequestFinished(this.index, this.flags)) {
            // The displaced tab is restored and currentTab released only once the queue is empty.
            if (this.controller.currentTab != null) {
                this.controller.currentTab.enterFullscreen();
                // restorePending is dropped because this restoration covers it.
                if (this.controller.restorePending) {
                    final PageAdapter adapter = this.controller.currentTab.adapter;
                    this.controller.restorePending = false;
                }
                this.controller.currentTab = null;
            }
            if (this.controller.hiddenForLoad) {
                // The root view goes back to GONE only if it is still INVISIBLE, so a view made
                // visible meanwhile stays visible.
                if (this.controller.rootView.getVisibility() == View.INVISIBLE) {
                    this.controller.rootView.setVisibility(View.GONE);
                }
                this.controller.hiddenForLoad = false;
            }
        }
    }
}
