package unnamed;

import android.view.View;

/**
 * The upgrade download's progress bar: active (true) while the download runs, dimmed (false)
 * while it is paused.
 */
final class ViewTargetCore implements StateListener {
    private static final int PROGRESS_BAR_ID = 2131558480;

    final UpgradePanel panel;

    ViewTargetCore(UpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTrue() {
        setEnabled(true);
    }

    @Override
    public final void onFalse() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        View bar = panel.findView(PROGRESS_BAR_ID);
        if (bar != null) {
            bar.setEnabled(enabled);
        }
    }
}
