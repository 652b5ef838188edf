package unnamed;

import android.view.View;

/**
 * Lays a shown web view out again (API 16 to 18 keep a stale layout after showing).
 */
final class LayoutRefreshTask implements Runnable {
    final View view;

    LayoutRefreshTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestLayout();
        view.invalidate();
    }
}
