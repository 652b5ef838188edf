/*
 * Applies bus events either to the tab-menu history adapter or to the history panel. Adapter
 * events record tabs that have no back history and new current entries through addEntry, or clear
 * the list. Panel events rebuild sections and toggle the edit bar, keeping the delete and remove
 * buttons enabled only while something is selected. onHistoryCleared is the one handler that
 * branches between the two roles.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.opera.android.history.OupengHistoryItemView;
import com.opera.android.history.OupengHistorySectionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Bus subscriber that turns tab and navigation events into adapter changes. Built for the history
 * panel instead, it is the panel's receiver, registered once in getView and unregistered in
 * onDestroy. Each instance serves one of the two and ignores the other's events.
 */
final class HistoryEventHandler {
	/**
	 * Exactly one of adapter and panel is non-null, fixed by which constructor was used.
	 */
	final HistoryAdapter adapter;
    final HistoryPanel panel;

	HistoryEventHandler(HistoryAdapter adapter) {
		this.adapter = adapter;
		this.panel = null;
	}

    private HistoryEventHandler(HistoryPanel panel) {
        this.adapter = null;
        this.panel = panel;
    }

    HistoryEventHandler(HistoryPanel panel, byte unused) {
        this(panel);
    }
	
	/**
	 * Prefers the tab's original url and falls back to its title when that url is null or empty.
	 */
	private static String getUrlOrTitle(Tab tab) {
		String url = tab.getOriginalUrl();
		return TextUtils.isEmpty(url)
			? tab.getTitle()	// fall back
			: url;
	}
	
	@Subscribe
	public final void onTabsAvailable(TabsAvailableEvent event) {
		if (adapter == null) return;
		// Only tabs that cannot go back are recorded, with getUserAgent as the title.
		for (Tab tab : AppEnvironment2.getMainActivity().getBrowserFragment().tabs) {
			if(!tab.canGoBack())
				adapter.addEntry(tab.getUserAgent(), getUrlOrTitle(tab));
		}
	}

	@Subscribe
	public final void onHistoryStateChanged(HistoryStateChangedEvent event) {
		if (adapter == null) return;
		// Assumes the event source is a HistoryState; the title and url of its current record
		// become a new entry.
		HistoryRecord currentEntry = ((HistoryState) event.source).getCurrentEntry();
		adapter.addEntry(currentEntry.title, currentEntry.url);
	}

	@Subscribe
	public final void onHistoryCleared(HistoryClearedEvent event) {
		if (adapter != null)
			adapter.clear();
		else
			this.panel.reloadSections();
	}
	
	@Subscribe
	public final void onTabHidden(TabHideEvent event) {
		if (adapter == null) return;
		if(!event.tab.canGoBack())
			adapter.addEntry(event.tab.getUserAgent(), getUrlOrTitle(event.tab));
	}

    @Subscribe
    public final void onDataChanged(DataChangedEvent event) {
        if (panel == null) return;
        // Posted to the panel's root view, so the reload runs later on that view's thread rather
        // than inside the dispatch.
        this.panel.rootView.post(new ReloadTask2(this));
    }

    @Subscribe
    public final void onEditModeChanged(HistoryEditModeEvent event) {
        if (panel == null) return;
        // Silent edit-mode events change nothing on the panel.
        if(!event.silent) {
            this.panel.editMode = event.editMode;
            boolean hasSelection = this.panel.countSelected() > 0;
            this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
            this.panel.deleteButton.setEnabled(hasSelection);
            this.panel.removeButton.setEnabled(hasSelection);
        }

    }

    @Subscribe
    public final void onItemChanged(HistoryChangedEvent event) {
        if (panel == null) return;
        int itemId = event.position;
        // Removes the item id from every section first, so a changed item never appears twice.
        Iterator<OupengHistorySectionView> sectionIterator = this.panel.sections.iterator();

        OupengHistorySectionView section;
        while(sectionIterator.hasNext()) {
            section = sectionIterator.next();
            section.removeItem(itemId);
        }

        if(event.type == HistoryChangeType.ADD) {
            Calendar day = HistoryPanel.dayCalendar(itemId);
            Iterator<OupengHistorySectionView> searchIterator = this.panel.sections.iterator();

            OupengHistorySectionView target;
            // Looks for the section whose date equals the item's day; target ends null when none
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
                // Replaces any copy in the target and inserts the new view at the top. The view
                // takes on the section's edit mode and is checked when select-all is on.
                HistoryItem3 item = new HistoryItem3(itemId);
                OupengHistoryItemView itemView = (OupengHistoryItemView)View.inflate(target.getContext(), 2130968756, null);
                itemView.bindItem(item);
                itemView.setEditMode(target.editMode);
                if(target.editMode && target.selectAllView.isSelected()) {
                    itemView.setChecked(true);
                }

                target.itemContainer.addView(itemView, 0);
            } else {
                // No section exists for that day yet, so a new one is created holding just this
                // item.
                Calendar newDay = HistoryPanel.dayCalendar(itemId);
                List<SelectionItem> items = new ArrayList<SelectionItem>(1);
                items.add(new SelectionItem(itemId));
                this.panel.addSection(newDay, items);
            }
        }

        this.panel.postSelectionState();
        if(this.panel.rootView != null) {
            // Removing before reposting keeps at most one refresh task pending.
            this.panel.rootView.removeCallbacks(this.panel.refreshTask);
            this.panel.rootView.postDelayed(this.panel.refreshTask, 0L);
        }

        this.panel.updateEmptyState();
    }

    @Subscribe
    public final void onItemRemoved(HistoryItemRemovedEvent event) {
        if (panel == null) return;
        boolean hasItems = HistoryStore.getInstance().hasItems();
        // Leaves edit mode when the store has emptied during it, by posting an edit-mode event
        // with both flags false.
        if(event.inEditMode && !hasItems) {
            EventDispatcher.post(new HistoryEditModeEvent(false, false));
        }

        boolean hasSelection = this.panel.countSelected() > 0;
        this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
        this.panel.deleteButton.setEnabled(hasSelection);
        this.panel.removeButton.setEnabled(hasSelection);
        this.panel.updateEmptyState();
    }

    @Subscribe
    public final void onSelectionChanged(HistorySelectionChangedEvent event) {
        if (panel == null) return;
        this.panel.postSelectionState();
        boolean hasSelection = this.panel.countSelected() > 0;
        this.panel.editBar.setVisibility(this.panel.editMode?View.VISIBLE:View.GONE);
        this.panel.deleteButton.setEnabled(hasSelection);
        this.panel.removeButton.setEnabled(hasSelection);
    }
}
