package unnamed;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Bus subscriber of the bookmarks and history screen while it is attached: entering edit mode
 * switches the screen to its action mode (tabs locked, the selected count and a select-all or
 * clear-selection action shown), leaving edit mode switches back, and each selection change
 * updates the count and the action.
 */
public final class EventReceiver {
    final BookmarkHistoryView view;

    private EventReceiver(BookmarkHistoryView view) {
        this.view = view;
    }

    public EventReceiver(BookmarkHistoryView view, byte unused) {
        this(view);
    }

    @Subscribe
    public final void onEditModeChanged(EditModeEvent event) {
        BookmarkHistoryView.setSearchVisible(view, event.enabled);
    }

    @Subscribe
    public final void onHistoryEditModeChanged(HistoryEditModeEvent event) {
        if (!event.silent) {
            BookmarkHistoryView.setSearchVisible(view, event.editMode);
        }
    }

    @Subscribe
    public final void onSelectionChanged(SelectionChangedEvent event) {
        BookmarkHistoryView.updateCountsFor(view, event.count, event.allSelected);
    }
}
