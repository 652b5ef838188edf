package unnamed;

import com.opera.android.custom_views.PagableHorizontalScrollView;

/**
 * After a size change, scrolls back to the start of the current page, whose offset depends on the
 * width.
 */
public final class SizeChangedRunnable implements Runnable {
    private final PagableHorizontalScrollView view;

    public SizeChangedRunnable(PagableHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        PagableHorizontalScrollView.scrollViewToPage(this.view, this.view.currentPage);
    }
}
