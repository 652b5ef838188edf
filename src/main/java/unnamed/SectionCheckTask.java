/*
 * A Runnable that asks its history section to inflate its pending items into views when it runs.
 */
package unnamed;

import com.opera.android.history.OupengHistorySectionView;

public final class SectionCheckTask implements Runnable {
    final OupengHistorySectionView section;

    public SectionCheckTask(OupengHistorySectionView view) {
        this.section = view;
    }

    @Override
    public final void run() {
        OupengHistorySectionView.inflatePendingItems(this.section);
    }
}
