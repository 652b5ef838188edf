package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.opera.newsflow.custom_views.SmartHeaderView;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A feed page's view: the list (through its header holder), the pull-to-refresh header over it
 * with its controller, and a hint strip pinned to the top. FeedController.prepare fills the
 * fields. Header state changes are passed to refreshCallback and run the pending actions queued
 * for the state entered; list scrolling is passed to scrollCallback.
 */
public final class FeedLayout extends FrameLayout {
    SmartHeaderView smartHeaderView;
    HeaderHolderBase headerHolder;
    HeaderLayoutConfig headerConfig;
    SmartHeaderController headerController;
    HeaderSpec headerSpec;
    final HeaderListener headerListener = new FeedHeaderListener();
    LinkedList<PendingAction> pendingActions;
    FrameLayout hintContainer;
    boolean hintShown;
    Handler handler;
    final Runnable hideHintRunnable = new HideHintRunnable();
    long hintDelay = 3000L;
    PullCallback refreshCallback;
    ScrollCallback scrollCallback;
    private final RecyclerView.OnScrollListener listScrollListener = new ListScrollListener();
    private int totalScroll;
    private int lastDx;
    private int lastDy;

    public FeedLayout(Context context) {
        super(context);
    }

    /**
     * Expanded (true) moves the header to idle, otherwise to home, without animation.
     */
    final void setUserVisible(boolean visible) {
        if (headerController != null) {
            headerController.setState(visible ? 0 : 1);
        }
    }

    final void hideHint() {
        if (handler != null) {
            handler.removeCallbacks(hideHintRunnable);
        }
        if (hintContainer != null) {
            hintContainer.removeAllViews();
            hintContainer.setVisibility(View.GONE);
        }
        hintShown = false;
    }

    /**
     * Shows a refresh's outcome in the header, if the header is refreshing.
     */
    final void showRefreshResult(boolean success, String message) {
        if (headerController == null || headerController.getCurrentState() != 8) {
            return;
        }
        ((RefreshResultState) headerController.refreshResultState).setResult(success, message);
        headerController.setState(10);
    }

    /** The header's controller sees the list's touches first and takes a pull away from it. */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return headerController != null && headerController.onTouch(this, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return headerController != null && headerController.onTouch(this, event);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (headerHolder != null) {
            ((RecyclerView) headerHolder.getView()).addOnScrollListener(listScrollListener);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (headerHolder != null) {
            ((RecyclerView) headerHolder.getView()).removeOnScrollListener(listScrollListener);
        }
        super.onDetachedFromWindow();
    }

    private void runPendingActions(int state) {
        if (pendingActions == null) {
            return;
        }
        Iterator<PendingAction> it = pendingActions.iterator();
        while (it.hasNext()) {
            PendingAction action = it.next();
            if (action.state == state) {
                it.remove();
                action.runnable.run();
            }
        }
    }

    private final class FeedHeaderListener implements HeaderListener {
        private int lastStateId = -1;

        @Override
        public void onStateChanged(int stateId, int phase) {
            if (phase != PHASE_ENTERED) {
                return;
            }
            if (smartHeaderView != null) {
                if (stateId == 0 || stateId == 1) {
                    // At rest the header is hidden and forgets a shown result, so the next pull
                    // starts from "pull to refresh".
                    smartHeaderView.setVisibility(View.GONE);
                    smartHeaderView.setState(HeaderStatus.PULL_TO_REFRESH);
                } else {
                    smartHeaderView.setVisibility(View.VISIBLE);
                }
            }
            if (refreshCallback != null) {
                switch (stateId) {
                    case 0:
                        refreshCallback.setSelectedState(true);
                        // Only the end of a pull (which always closes through hiding) restarts
                        // the timer that the pull stopped.
                        if (lastStateId == 3) {
                            refreshCallback.resumeRefresh();
                        }
                        break;
                    case 1:
                        refreshCallback.setSelectedState(false);
                        break;
                    case 7:
                        refreshCallback.stopRefresh();
                        break;
                    case 8:
                        refreshCallback.refreshIfNeeded();
                        break;
                }
            }
            lastStateId = stateId;
            if (stateId == 0 || stateId == 1) {
                runPendingActions(stateId);
            }
        }

        @Override
        public void onHeaderMoved(int stateId, float height) {
            if (refreshCallback != null) {
                refreshCallback.onHeaderMoved(stateId, height);
            }
        }
    }

    private final class HideHintRunnable implements Runnable {
        @Override
        public void run() {
            hideHint();
        }
    }

    private final class ListScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalScroll += dy;
            lastDx = dx;
            lastDy = dy;
            if (scrollCallback != null) {
                scrollCallback.onScrolled(dx, dy, totalScroll);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollCallback != null) {
                scrollCallback.onScrollIdle(lastDx, lastDy, totalScroll);
            }
        }
    }
}
