/*
 * Event-bus subscriber for one history section. It applies edit-mode changes, and on an item
 * removal or a selection change it asks the section to report its selection again.
 */
package unnamed;

import com.opera.android.history.OupengHistorySectionView;

public final class SectionEventHandler {
    final OupengHistorySectionView section;

    private SectionEventHandler(OupengHistorySectionView section) {
        this.section = section;
    }

    @Subscribe
    public final void onEditModeChanged(HistoryEditModeEvent event) {
        // Silent edit-mode events leave the section's mode unchanged.
        if(!event.silent) {
            this.section.setEditMode(event.editMode);
        }

    }

    @Subscribe
    public final void onItemRemoved(HistoryItemRemovedEvent event) {
        OupengHistorySectionView.notifySelectionChanged(this.section);
    }

    @Subscribe
    public final void onSelectionChanged(HistorySelectionChangedEvent event) {
        OupengHistorySectionView.notifySelectionChanged(this.section);
    }

    public SectionEventHandler(OupengHistorySectionView section, byte unused) {
        this(section);
    }
}
