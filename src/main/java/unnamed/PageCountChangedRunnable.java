package unnamed;

import com.opera.android.custom_views.PagableHorizontalScrollView;

/**
 * Tells the page listener that the page count changed; posted from a measure pass so the listener
 * runs outside it.
 */
public final class PageCountChangedRunnable implements Runnable {
    private final PagableHorizontalScrollView view;

    public PageCountChangedRunnable(PagableHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        PagableHorizontalScrollView.notifyListener(this.view);
    }
}
