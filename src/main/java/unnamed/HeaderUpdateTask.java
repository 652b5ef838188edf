/*
 * A Runnable that refreshes the header owned by its HeaderHierarchyListener when the queued update
 * runs.
 */
package unnamed;

import com.opera.android.history.TopHeaderView;

final class HeaderUpdateTask implements Runnable {
    final HeaderHierarchyListener listener;

    HeaderUpdateTask(HeaderHierarchyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        TopHeaderView.refreshHeaders(this.listener.header);
    }
}
