/*
 * A panel that lists browsing history grouped into one section per day, newest day on top.
 * reloadSections groups the store's ids by day and adds a section for each, with items kept as
 * pending selection records until the section inflates them. In edit mode, items checked across
 * inflated views and pending records can be deleted after confirmation or opened in background
 * tabs. A Timer refreshes section titles at each midnight. getView builds the views once and
 * registers the event listener, and onDestroy cancels the timer and unregisters it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.opera.android.history.OupengHistoryItemView;
import com.opera.android.history.OupengHistorySectionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

public final class HistoryPanel extends BasePanel {
    /**
     * Kept index-aligned with sectionContainer's children: both insert at 0 in addSection and
     * remove the same index in removeEmptySections.
     */
    final List<OupengHistorySectionView> sections = new ArrayList<OupengHistorySectionView>();
    /**
     * Replaced on each scheduling and cancelled first, so only one midnight timer runs at a time.
     */
    private Timer midnightTimer;
    private final HistoryEventHandler busListener = new HistoryEventHandler(this, (byte) 0);
    private View emptyView; // 2131559125
    private LinearLayout sectionContainer; // 2131559127
    private View contentView; // 2131559124
    View rootView;
    View editBar; // 2131559128
    View deleteButton; // 2131559129
    View removeButton; // 2131559130
    boolean editMode;
    /**
     * When run, this removes any sections that have become empty.
     */
    final Runnable refreshTask = new RemoveEmptyTask(this);

    public HistoryPanel(Context context) {
        super(context, 2130968757, 2131427352, 2130837817);
        getView();
    }

    /**
     * Inserting at index 0 in both the view and the list puts each new section on top; the items
     * start as pending, with loading scheduled after 50 ms.
     */
    final void addSection(Calendar day, List<SelectionItem> items) {
        View sectionLayout = LayoutInflater.from(this.context).inflate(2130968758, null);
        OupengHistorySectionView section = (OupengHistorySectionView) sectionLayout.findViewById(2131559132);
        this.sectionContainer.addView(sectionLayout, 0);
        this.sections.add(0, section);
        LinearLayout itemContainer = (LinearLayout) sectionLayout.findViewById(2131559131);
        section.header = new SectionEntry("");
        section.date = day;
        section.itemContainer = itemContainer;
        section.pendingItems = items;
        section.updateTitle();
        section.scheduleLoadMore(50L);
        section.itemContainer.setOnHierarchyChangeListener(section.onHierarchyChangeListener);
        // New sections take on the panel's current edit mode.
        section.setEditMode(this.editMode);
    }

    // Start of the day the item was visited, never later than the start of today.
    static Calendar dayCalendar(int id) {
        // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so zeroing
        // them truncates to the start of the day; future timestamps are grouped under today.
        Calendar day = Calendar.getInstance();
        Calendar today = todayStart();
        HistoryStore.getInstance();
        day.setTimeInMillis(HistoryStore.getTimestamp(id));
        day.set(11, 0);
        day.set(12, 0);
        day.set(13, 0);
        day.set(14, 0);
        return day.after(today) ? today : day;
    }

    /**
     * The first run comes at the next midnight and then every 24 hours; for example, at 22:30 the
     * first delay is today's start + 86400000 − now = 5400000 ms.
     */
    final void scheduleMidnightRefresh() {
        Calendar now = Calendar.getInstance();
        Calendar today = todayStart();
        if(this.midnightTimer != null) {
            this.midnightTimer.cancel();
        }

        this.midnightTimer = new Timer();
        this.midnightTimer.schedule(new MidnightTimerTask(this), today.getTimeInMillis() + 86400000L - now.getTimeInMillis(), 86400000L);
    }

    final void reloadSections() {
        this.sectionContainer.removeAllViews();
        this.sections.clear();
        // A TreeMap compares Calendars by instant, so items from the same day share one key, and
        // days come out oldest first; since each addSection goes on top, the newest day ends up
        // first.
        Map<Calendar, List<SelectionItem>> itemsByDay = new TreeMap<Calendar, List<SelectionItem>>();
        HistoryStore.getInstance();
        int[] ids;
        // If the store returns no positions, no sections are added and only the empty state is
        // updated.
        if((ids = HistoryStore.getPositions()) != null) {
            int[] idArray = ids;
            int count = ids.length;

            for(int index = 0; index < count; ++index) {
                int id = idArray[index];
                Calendar day = dayCalendar(id);
                if(!itemsByDay.containsKey(day)) {
                    itemsByDay.put(day, new ArrayList<SelectionItem>());
                }

                itemsByDay.get(day).add(new SelectionItem(id));
            }
        }

        Iterator<Map.Entry<Calendar, List<SelectionItem>>> entries = itemsByDay.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<Calendar, List<SelectionItem>> entry;
            this.addSection((entry = entries.next()).getKey(), entry.getValue());
        }

        this.updateEmptyState();
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so the two views always toggle in opposite
     * directions from the store's hasItems result.
     */
    final void updateEmptyState() {
        boolean hasItems = HistoryStore.getInstance().hasItems();
        this.emptyView.setVisibility(hasItems?0:8);
        this.contentView.setVisibility(hasItems?8:0);
    }

    /**
     * Selection events are posted only in edit mode; outside it, this does nothing.
     */
    final void postSelectionState() {
        if(this.editMode) {
            EventDispatcher.post(new SelectionChangedEvent(this.countSelected(), this.allSelected()));
        }
    }

    private static Calendar todayStart() {
        Calendar today = Calendar.getInstance();
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        today.set(14, 0);
        return today;
    }

    /**
     * Adds, for each section, its checked inflated item views and its checked pending records; the
     * for-loop update adds each section's total after its body runs.
     */
    final int countSelected() {
        int total = 0;

        int sectionCount;
        for(Iterator<OupengHistorySectionView> sectionIterator = this.sections.iterator(); sectionIterator.hasNext(); total += sectionCount) {
            OupengHistorySectionView section = sectionIterator.next();
            sectionCount = 0;

            for(int index = 0; index < section.itemContainer.getChildCount(); ++index) {
                // Every child of an item container is cast to an item view, so the containers must
                // hold nothing else.
                sectionCount += ((OupengHistoryItemView)section.itemContainer.getChildAt(index)).checked?1:0;
            }

            if(section.hasPendingItems()) {
                Iterator<SelectionItem> pendingIterator = section.pendingItems.iterator();

                while(pendingIterator.hasNext()) {
                    SelectionItem pending = pendingIterator.next();
                    sectionCount += pending.isChecked?1:0;
                }
            }
        }

        return total;
    }

    final void removeEmptySections() {
        // Walking backwards keeps the indices still to visit valid, and relies on sections
        // matching sectionContainer index for index.
        for(int index = this.sections.size() - 1; index >= 0; --index) {
            OupengHistorySectionView section = this.sections.get(index);
            boolean hasContent = section.itemContainer.getChildCount() > 0 || section.hasPendingItems();
            if(!hasContent) {
                this.sectionContainer.removeViewAt(index);
                this.sections.remove(index);
            }
        }

        this.postSelectionState();
        this.updateEmptyState();
    }

    /**
     * Returns true when there are no sections, and false at the first section that is not fully
     * checked.
     */
    private boolean allSelected() {
        Iterator<OupengHistorySectionView> sectionIterator = this.sections.iterator();

        OupengHistorySectionView section;
        do {
            if(!sectionIterator.hasNext()) {
                return true;
            }

            section = sectionIterator.next();
        } while(section.isAllChecked());

        return false;
    }

    @Override
    public final View getView() {
        // The views are built only on the first call; later calls return the cached root. The
        // lookups must come before reloadSections, which uses sectionContainer and emptyView.
        if(this.rootView == null) {
            this.rootView = super.getView();
            this.emptyView = this.rootView.findViewById(2131559125);
            // The section container is looked up inside emptyView, not inside rootView.
            this.sectionContainer = (LinearLayout)this.emptyView.findViewById(2131559127);
            this.contentView = this.rootView.findViewById(2131559124);
            this.editBar = this.rootView.findViewById(2131559128);
            this.deleteButton = this.editBar.findViewById(2131559129);
            this.removeButton = this.editBar.findViewById(2131559130);
            this.reloadSections();
            this.scheduleMidnightRefresh();
            this.deleteButton.setOnClickListener(this);
            this.removeButton.setOnClickListener(this);
            EventDispatcher.register(this.busListener);
        }

        return this.rootView;
    }

    @Override
    public final boolean onKeyDown(int keyCode) {
        // In edit mode every key is consumed; 4 is KeyEvent.KEYCODE_BACK, which leaves edit mode
        // through an event instead of closing the panel.
        if(!this.editMode) {
            return super.onKeyDown(keyCode);
        } else {
            if(keyCode == 4) {
                EventDispatcher.post(new HistoryEditModeEvent(false, false));
            }

            return true;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling the timer stops the midnight refresh from touching views after the panel is
        // destroyed.
        if(this.midnightTimer != null) {
            this.midnightTimer.cancel();
            this.midnightTimer = null;
        }

        EventDispatcher.unregister(this.busListener);
    }

    @Override
    protected final View getHeaderView() {
        return null;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            // If everything is already selected, this unchecks all sections; otherwise it checks
            // all of them.
            case 2131558718: // toggle select all
                if(this.editMode) {
                    boolean checkAll = !this.allSelected();
                    Iterator<OupengHistorySectionView> sectionIterator = this.sections.iterator();

                    while(sectionIterator.hasNext()) {
                        OupengHistorySectionView section = sectionIterator.next();
                        section.setAllChecked(checkAll);
                    }

                    this.postSelectionState();
                }
                break;
            case 2131558809: // leave edit mode
                if(this.editMode) {
                    EventDispatcher.post(new HistoryEditModeEvent(false, false));
                    // Returning here skips super.onClick only for this button in edit mode.
                    return;
                }
                break;
            case 2131559129: // delete button
                // The confirmation dialog appears only when something is selected, and the same
                // listener handles both buttons.
                if (countSelected() > 0) {
                    DeleteConfirmListener listener = new DeleteConfirmListener(this);
                    SettingsDialog dialog = new SettingsDialog(context);
                    dialog.setTitle(2131427624);
                    dialog.setMessage(context.getResources().getString(2131427625, new Object[]{countSelected()}));
                    dialog.setPositiveButton(2131427381, listener);
                    dialog.setNegativeButton(2131427382, listener);
                    dialog.show();
                }
                break;
            case 2131559130: // open selected items in background tabs
                if(this.countSelected() > 0) {
                    this.countSelected();
                    Iterator<OupengHistorySectionView> sectionIterator = this.sections.iterator();

                    while(sectionIterator.hasNext()) {
                        OupengHistorySectionView section = sectionIterator.next();

                        // Both inflated views and pending records that are checked are opened,
                        // each in its own background tab.
                        for(int index = section.itemContainer.getChildCount() - 1; index >= 0; --index) {
                            OupengHistoryItemView itemView = (OupengHistoryItemView)section.itemContainer.getChildAt(index);
                            if(itemView.checked) {
                                HistoryOpener.openItem(itemView.item);
                            }
                        }

                        if(section.hasPendingItems()) {
                            Iterator<SelectionItem> pendingIterator = section.pendingItems.iterator();

                            while(pendingIterator.hasNext()) {
                                SelectionItem pending = pendingIterator.next();
                                if(pending.isChecked) {
                                    HistoryOpener.openItem(new HistoryItem3(pending.itemId));
                                }
                            }
                        }
                    }

                    this.postSelectionState();
                    ToastUtils.makeText(context, context.getString(2131427585), Toast.LENGTH_SHORT).show();
                    EventDispatcher.post(new HistoryEditModeEvent(false, false));
                }
                break;
            default:
                break;
        }

        // Every click path reaches the base handler except leaving edit mode.
        super.onClick(view);
    }
}
