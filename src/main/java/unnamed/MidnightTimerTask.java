/*
 * A timer task that runs on the Timer's own thread and posts a SectionRefreshTask to the panel's
 * root view, so that title updates happen on the UI thread; it does nothing until the root view
 * has been built.
 */
package unnamed;

import java.util.TimerTask;

final class MidnightTimerTask extends TimerTask {
    final HistoryPanel panel;

    MidnightTimerTask(HistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if(this.panel.rootView != null) {
            this.panel.rootView.post(new SectionRefreshTask(this));
        }

    }
}
