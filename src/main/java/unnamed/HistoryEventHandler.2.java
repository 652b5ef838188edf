package unnamed;

import android.view.View;

import com.opera.android.history.OupengHistoryItemView;
import com.opera.android.history.OupengHistorySectionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Bus receiver for the panel. It is registered once in getView and unregistered in onDestroy.
 */
final class HistoryEventHandler {
    final HistoryPanel panel;

    private HistoryEventHandler(HistoryPanel panel) {
        this.panel = panel;
    }

    @EventReceiver
    public final void onDataChanged(DataChangedEvent event) {
        // Posted to the root view, so the reload runs later on the UI thread rather than inside
        // event dispatch.
        this.panel.rootView.post(new ReloadTask2(this));
    }

    @EventReceiver
    public final void onEditModeChanged(EditModeEvent event) {
        // Silent events leave the edit bar and the panel's mode untouched.
        if(!event.silent) {
            this.panel.editMode = event.editMode;
            boolean hasSelection = this.panel.countSelected() > 0;
            this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
            this.panel.deleteButton.setEnabled(hasSelection);
            this.panel.removeButton.setEnabled(hasSelection);
        }

    }

    @EventReceiver
    public final void onReloadRequested(HistoryClearedEvent event) {
        this.panel.reloadSections();
    }

    @EventReceiver
    public final void onItemChanged(HistoryChangedEvent event) {
        int itemId = event.itemId;
        // The id is removed from every section first, so a revisited item appears only once, under
        // its new day.
        Iterator<OupengHistorySectionView> sectionIterator = this.panel.sections.iterator();

        OupengHistorySectionView section;
        while(sectionIterator.hasNext()) {
            section = sectionIterator.next();
            section.removeItem(itemId);
        }

        if(event.changeType == HistoryChangeType.ADD) {
            Calendar day = HistoryPanel.dayCalendar(itemId);
            Iterator<OupengHistorySectionView> searchIterator = this.panel.sections.iterator();

            OupengHistorySectionView target;
            // Finds the section whose date equals the item's day. target ends up null when none
            // matches.
            do {
                if(!searchIterator.hasNext()) {
                    target = null;
                    break;
                }

                target = searchIterator.next();
            } while(!day.equals(target.date));

            if(target != null) {
                target.removeItem(itemId);
                HistoryItem3 item = new HistoryItem3(itemId);
                OupengHistoryItemView itemView = (OupengHistoryItemView)View.inflate(target.getContext(), 2130968756, null);
                itemView.bindItem(item);
                itemView.setEditMode(target.editMode);
                // A new row added to a fully selected section is checked as well, so select-all
                // stays true.
                if(target.editMode && target.selectAllView.isSelected()) {
                    itemView.setChecked(true);
                }

                target.itemContainer.addView(itemView, 0);
            } else {
                Calendar newDay = HistoryPanel.dayCalendar(itemId);
                List<SelectionItem> items = new ArrayList<SelectionItem>(1);
                items.add(new SelectionItem(itemId));
                // With no matching section, a one-item section is created at the top.
                this.panel.addSection(newDay, items);
            }
        }

        this.panel.postSelectionState();
        if(this.panel.rootView != null) {
            // Cancelling before posting collapses a burst of changes into a single pass over empty
            // sections.
            this.panel.rootView.removeCallbacks(this.panel.refreshTask);
            this.panel.rootView.postDelayed(this.panel.refreshTask, 0L);
        }

        this.panel.updateEmptyState();
    }

    @EventReceiver
    public final void onItemRemoved(ItemRemovedEvent event) {
        boolean hasItems = HistoryStore.getInstance().hasItems();
        // Edit mode ends once the last item is removed while editing.
        if(event.inEditMode && !hasItems) {
            EventDispatcher.post(new EditModeEvent(false, false));
        }

        // Delete and open are enabled only while at least one item is checked.
        boolean hasSelection = this.panel.countSelected() > 0;
        this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
        this.panel.deleteButton.setEnabled(hasSelection);
        this.panel.removeButton.setEnabled(hasSelection);
        this.panel.updateEmptyState();
    }

    @EventReceiver
    public final void onSelectionChanged(SelectionChangedEvent event) {
        this.panel.postSelectionState();
        boolean hasSelection = this.panel.countSelected() > 0;
        this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
        this.panel.deleteButton.setEnabled(hasSelection);
        this.panel.removeButton.setEnabled(hasSelection);
    }

    HistoryEventHandler(HistoryPanel panel, byte unused) {
        this(panel);
    }
}
