/*
 * Applies a pager's header offset to the controller's views. Both header views move up by the
 * offset, and the container records it and lays out again. The change is then passed on to any
 * external listener.
 */
package unnamed;

import android.view.View;

final class PagerOffsetListener implements OffsetChangeListener {
    final StartPageController controller;

    PagerOffsetListener(final StartPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onOffsetChanged(final int n, final boolean b, final boolean b2) {
        // The offset is negated so that a growing offset moves the header upward; an offset of 30
        // gives translationY -30.
        this.controller.headerView.setTranslationY((float)(-n));
        final StartPageController controller = this.controller;
        View headerView;
        // The container view is optional; without a StartPageContainerView, only the controller's
        // own header moves.
        if (controller.containerView != null) {
            headerView = controller.containerView.headerView;
        }
        else {
            headerView = null;
        }
        if (headerView != null) {
            headerView.setTranslationY((float)(-n));
            // The header slot, where the action bar sits, collapses with it.
            controller.containerView.scrollOffset = n;
            controller.containerView.layoutStub(n);
        }
        // Forwarded last, after the views have moved.
        if (this.controller.offsetListener != null) {
            this.controller.offsetListener.onOffsetChanged(n, b, b2);
        }
    }
}
