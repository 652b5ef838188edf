/*
 * Page callback that shows or hides NewsFlowView's offline error prompt. onPageStateChanged acts
 * only for the current page. Readiness dismisses the overlay. A page that is not ready, with no
 * connection and no cached data for its channel, gets a prompt whose retry button uses
 * NewsFlowPromptClickListener. onNewsModeChanged shows the same prompt when news mode turns on
 * while offline and the current page is not ready; otherwise it dismisses any overlay. The view's
 * overlay field is shared with other listeners, and null means no prompt is up.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

final class NewsFlowStateListener extends  NewsFlowPageCallback {
    final NewsFlowView owner;

    NewsFlowStateListener(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void onPageStateChanged(NewsFlowPage page, boolean ready) {
        // The negative check comes first so getItem never sees position -1.
        if (owner.getCurrentItem() >= 0 && owner.adapter.getItem(owner.getCurrentItem()) == page) {
            Context context = AppEnvironment2.getAppContext();
            if (ready) {
                if (owner.overlay != null) {
                    OverlayManager.hide(owner.overlay);
                    owner.overlay = null;
                    return;
                }
                return;
            }
            // Only prompt when offline and nothing is cached for this channel
            if (DeviceInfoUtils.isConnected(context) || CacheManager.getInstance().hasCache(page.getChannel().info.id)) {
                return;
            }
            // The null check keeps at most one prompt; a repeated failure leaves the existing one
            // in place.
            if (owner.overlay == null) {
                View view = LayoutInflater.from(AppEnvironment2.getMainActivity()).inflate(2130968733, null);
                int height = AppEnvironment2.getAppContext().getResources().getDimensionPixelSize(2131492951);
                owner.overlay = new OverlayPrompt(OverlayType.FLOW, view, height);
                view.findViewById(R.id.error_prompt_retry).setOnClickListener(new NewsFlowPromptClickListener(owner));
                OverlayManager.show(owner.overlay);
            }
        }
    }

    @Override
    public final void onNewsModeChanged(boolean newsMode) {
        // Being online, leaving news mode, or a ready page all fall through to the dismissal
        // below.
        if (newsMode && !DeviceInfoUtils.isConnected(owner.getContext())) {
            NewsFlowPage page = owner.adapter.getItem(owner.getCurrentItem());
            if (!page.isReady()) {
                if (owner.overlay == null) {
                    View view = LayoutInflater.from(AppEnvironment2.getMainActivity()).inflate(2130968733, null);
                    int height = AppEnvironment2.getAppContext().getResources().getDimensionPixelSize(2131492951);
                    owner.overlay = new OverlayPrompt(OverlayType.FLOW, view, height);
                    view.findViewById(R.id.error_prompt_retry).setOnClickListener(new NewsFlowPromptClickListener(owner));
                    OverlayManager.show(owner.overlay);
                }
                return;
            }
        }
        if (owner.overlay != null) {
            OverlayManager.hide(owner.overlay);
            owner.overlay = null;
        }
    }
}
