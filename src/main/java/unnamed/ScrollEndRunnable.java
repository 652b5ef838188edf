package unnamed;

import com.opera.android.custom_views.ObservableScrollView;

/**
 * Posted 100 ms after the last scroll change of an ObservableScrollView; when it runs the view has
 * settled. A PageInfo gets its onScrollEnd, and the view's scroll listener, if any, is told.
 */
public final class ScrollEndRunnable implements Runnable {
    private final ObservableScrollView view;

    public ScrollEndRunnable(ObservableScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.view instanceof PageInfo) {
            ((PageInfo) this.view).onScrollEnd(this.view.getScrollX(), this.view.getScrollY());
        }
        ScrollListener2 listener = ObservableScrollView.getScrollListener(this.view);
        if (listener != null) {
            listener.onScrollEnd(this.view);
        }
    }
}
