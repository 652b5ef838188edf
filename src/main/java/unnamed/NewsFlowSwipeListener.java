/*
 * Forwards drag and settle progress from the current NewsModeFrame to the view's NewsFlowListener
 * as a fraction. It also carries news-mode changes from that frame to the view, the host and the
 * other pages. Events from frames other than the current page are ignored, apart from setting the
 * view's pendingUpdate on settle.
 */
package unnamed;

final class NewsFlowSwipeListener implements NewsModeFrameListener {
    final NewsFlowView owner;

    NewsFlowSwipeListener(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void onDragProgress(NewsModeFrame frame, int currentProgress, int previousProgress, int maxProgress) {
        if ((owner.getCurrentItem() >= 0 && owner.adapter.getItem(owner.getCurrentItem()) == frame) && currentProgress != previousProgress && currentProgress != maxProgress && owner.listener != null) {
            // Fraction of the way from previousProgress toward maxProgress. For example, previous
            // 0, current -30 and max -100 give 30/100 = 0.3. No event is sent when progress did
            // not change or has reached max.
            owner.listener.onSwipeProgress(((float) (previousProgress - currentProgress)) / ((float) (previousProgress - maxProgress)));
        }
    }

    @Override
    public final void onSettleProgress(NewsModeFrame frame, int currentProgress, int previousProgress, int maxProgress) {
        // Set on every settle, whichever frame sent it.
        if (!owner.pendingUpdate) {
            owner.pendingUpdate = true;
        }
        if ((owner.getCurrentItem() >= 0 && owner.adapter.getItem(owner.getCurrentItem()) == frame) && owner.listener != null) {
            // For example, max 100, previous 40 and current 70 give (100-70)/(100-40) = 30/60 =
            // 0.5.
            owner.listener.onSwipeProgress(((float) (maxProgress - currentProgress)) / ((float) (maxProgress - previousProgress)));
        }
    }

    @Override
    public final void onNewsModeChanged(NewsModeFrame frame, boolean mode) {
        if ((owner.getCurrentItem() >= 0 && owner.adapter.getItem(owner.getCurrentItem()) == frame)) {
            owner.newsMode = mode;
            if (owner.listener != null) {
                owner.listener.onNewsModeChanged(owner.newsMode);
            }
            // forced is false, so the frame that raised the change is skipped and only the other
            // frames are updated.
            owner.updateNewsMode(owner.newsMode, owner.getCurrentItem(), false);
            // Leaving news mode sends the pager back to the first page without animation.
            if ((!owner.newsMode && owner.getCurrentItem() != 0 ? 1 : 0) != 0) {
                owner.setCurrentItem(0, false);
            }
        }
    }
}
