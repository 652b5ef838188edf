/*
 * Click handler for the offline prompt's retry button. It dismisses the view's overlay, then
 * starts playback on the current page. A NewsModeFrame is first switched into news mode, with a
 * DelayedPlayTask supplied as the follow-up; any other page starts playing at once.
 */
package unnamed;

import android.view.View;

final class NewsFlowPromptClickListener implements View.OnClickListener {
    final NewsFlowView owner;

    NewsFlowPromptClickListener(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if (owner.overlay != null) {
            OverlayManager.hide(owner.overlay);
            owner.overlay = null;
        }
        NewsFlowPage page = owner.adapter.getItem(owner.getCurrentItem());
        if (page instanceof NewsModeFrame) {
            ((NewsModeFrame) page).switchNewsMode(true, new DelayedPlayTask(this, page));
        } else {
            page.setPlaying(true);
        }
    }
}
