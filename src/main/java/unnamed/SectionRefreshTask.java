/*
 * Runs on the UI thread after MidnightTimerTask posts it, and recalculates the title of every
 * section in the panel once the date has changed.
 */
package unnamed;

import com.opera.android.history.OupengHistorySectionView;

import java.util.Iterator;

final class SectionRefreshTask implements Runnable {
    final MidnightTimerTask timerTask;

    SectionRefreshTask(MidnightTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        Iterator<OupengHistorySectionView> sectionIterator = this.timerTask.panel.sections.iterator();

        while(sectionIterator.hasNext()) {
            OupengHistorySectionView section = sectionIterator.next();
            section.updateTitle();
        }

    }
}
