package unnamed;

import android.view.View;

/**
 * Shows (true) or hides (false) one view of the upgrade panel.
 */
final class ViewTarget implements StateListener {
    final UpgradePanel panel;
    final int viewId;

    ViewTarget(UpgradePanel panel, int viewId) {
        this.panel = panel;
        this.viewId = viewId;
    }

    @Override
    public final void onTrue() {
        UpgradePanel.setViewVisibility(panel, viewId, View.VISIBLE);
    }

    @Override
    public final void onFalse() {
        UpgradePanel.setViewVisibility(panel, viewId, View.GONE);
    }
}
