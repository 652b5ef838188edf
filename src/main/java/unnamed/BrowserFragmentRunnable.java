/*
 * Runnable that hides the given BrowserFragment's overlay by calling BrowserFragment.hideOverlay
 * when run.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

public final class BrowserFragmentRunnable implements Runnable {
    final BrowserFragment fragment;

    public BrowserFragmentRunnable(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    @Override
    public final void run() {
        BrowserFragment.hideOverlay(fragment);
    }
}
