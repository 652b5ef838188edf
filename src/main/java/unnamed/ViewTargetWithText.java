package unnamed;

import android.view.View;

/**
 * Shows or hides one view of the upgrade panel and sets the text of a text view in it (the view
 * itself when no separate text view is given).
 */
final class ViewTargetWithText implements ValueSetter {
    final UpgradePanel panel;
    final int viewId;
    final int textViewId;

    ViewTargetWithText(UpgradePanel panel, int viewId) {
        this(panel, viewId, viewId);
    }

    ViewTargetWithText(UpgradePanel panel, int viewId, int textViewId) {
        this.panel = panel;
        this.viewId = viewId;
        this.textViewId = textViewId;
    }

    @Override
    public final void onTrue() {
        UpgradePanel.setViewVisibility(panel, viewId, View.VISIBLE);
    }

    @Override
    public final void onFalse() {
        UpgradePanel.setViewVisibility(panel, viewId, View.GONE);
    }

    @Override
    public final ValueSetter setIntValue(int textId) {
        UpgradePanel.setViewTextResource(panel, textViewId, textId);
        return this;
    }

    @Override
    public final ValueSetter setStringValue(String text) {
        UpgradePanel.setViewText(panel, textViewId, text);
        return this;
    }
}
