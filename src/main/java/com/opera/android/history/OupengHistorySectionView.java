/*
 * A day section of the history list: a header with a date title and a select-all toggle, plus a
 * container of item rows that is filled gradually. Items not yet shown wait in pendingItems as
 * SelectionItem entries. Each inflatePendingItems pass turns up to five of them into
 * OupengHistoryItemView rows and reschedules itself through loadMoreTask until the list is empty.
 * Edit mode and checked state are written both to inflated rows and to pending entries, so rows
 * inflated later come up in the same state. The bus subscriber and the load task are active only
 * while the view is attached to a window.
 */
package com.opera.android.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeRelativeLayout;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.EventBus;
import unnamed.HistoryEditModeEvent;
import unnamed.HistoryItem3;
import unnamed.SelectionItem;
import unnamed.SectionEntry;
import unnamed.SectionStripeListener;
import unnamed.SectionCheckTask;
import unnamed.SectionEventHandler;

public class OupengHistorySectionView extends NightModeRelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    public final ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;
    /**
     * Registered on the EventBus in onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    private final SectionEventHandler busSubscriber;
    /**
     * Posted by scheduleLoadMore and removed on detach, so no batch runs after the view leaves its
     * window.
     */
    private final Runnable loadMoreTask;
    public boolean editMode;
    public LinearLayout itemContainer;
    public SectionEntry header;
    public ImageView selectAllView;
    public Calendar date;
    /**
     * Entries are consumed from index 0; the list may be null, which hasPendingItems treats as
     * empty, and it is set to null on detach.
     */
    public List<SelectionItem> pendingItems;
    private TextView titleView;

    public OupengHistorySectionView(final Context context) {
        super(context);
        this.busSubscriber = new SectionEventHandler(this, (byte) 0);
        this.onHierarchyChangeListener = new SectionStripeListener(this);
        this.loadMoreTask = new SectionCheckTask(this);
    }

    public OupengHistorySectionView(final Context context, final AttributeSet set) {
        super(context, set);
        this.busSubscriber = new SectionEventHandler(this, (byte) 0);
        this.onHierarchyChangeListener = new SectionStripeListener(this);
        this.loadMoreTask = new SectionCheckTask(this);
    }

    public OupengHistorySectionView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.busSubscriber = new SectionEventHandler(this, (byte) 0);
        this.onHierarchyChangeListener = new SectionStripeListener(this);
        this.loadMoreTask = new SectionCheckTask(this);
    }

    public static void notifySelectionChanged(final OupengHistorySectionView oupengHistorySectionView) {
        oupengHistorySectionView.updateSelectAllView();
    }

    public static LinearLayout getItemContainer(final OupengHistorySectionView oupengHistorySectionView) {
        return oupengHistorySectionView.itemContainer;
    }

    // Inflates up to five pending items, then schedules the next batch.
    public static void inflatePendingItems(final OupengHistorySectionView oupengHistorySectionView) {
        // At most five rows are inflated per pass, which keeps each run on the UI thread short;
        // the loop stops early once no entries remain.
        for (int i = 0; i < 5; ++i) {
            if (!oupengHistorySectionView.hasPendingItems()) {
                break;
            }
            final LinearLayout itemContainer = oupengHistorySectionView.itemContainer;
            final SelectionItem selectionItem = (SelectionItem) oupengHistorySectionView.pendingItems.remove(0);
            // A row already showing the same item id is removed first, so the new row replaces it
            // instead of duplicating it.
            oupengHistorySectionView.removeItem(selectionItem.itemId);
            final HistoryItem3 item3 = new HistoryItem3(selectionItem.itemId);
            final OupengHistoryItemView oupengHistoryItemView = (OupengHistoryItemView) View.inflate(oupengHistorySectionView.getContext(), 2130968756, (ViewGroup) null);
            oupengHistoryItemView.bindItem(item3);
            oupengHistoryItemView.setEditMode(selectionItem.inEditMode);
            // A new row starts unchecked, so a stored checked state makes setChecked flip it and
            // post a selection event.
            oupengHistoryItemView.setChecked(selectionItem.isChecked);
            itemContainer.addView((View) oupengHistoryItemView);
        }
        // The next batch follows 30 ms later, but only if entries remain.
        oupengHistorySectionView.scheduleLoadMore(30L);
    }

    /**
     * Removes the first row whose item id equals n, and does nothing when no row matches or
     * itemContainer is null.
     */
    public final void removeItem(final int n) {
        if (this.itemContainer != null) {
            final int childCount = this.itemContainer.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                if (((OupengHistoryItemView) this.itemContainer.getChildAt(i)).item.itemId == n) {
                    this.itemContainer.removeViewAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Any earlier post of the task is cancelled first, so at most one batch is queued; nothing is
     * posted when no entries wait.
     */
    public final void scheduleLoadMore(final long n) {
        if (this.hasPendingItems()) {
            this.removeCallbacks(this.loadMoreTask);
            this.postDelayed(this.loadMoreTask, n);
        }
    }

    public final boolean hasPendingItems() {
        return this.pendingItems != null && !this.pendingItems.isEmpty();
    }

    public final void updateTitle() {
        final Calendar instance = Calendar.getInstance();
        int i;
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, so both must match for the date to
        // count as today.
        if (instance.get(1) == this.date.get(1) && instance.get(6) == this.date.get(6)) {
            i = 1;
        } else {
            i = 0;
        }
        // Field 2 is the zero-based MONTH, hence the +1, and 5 is DAY_OF_MONTH. A section dated
        // March 5 passes 3 and 5 to whichever format string was picked. The text is stored in
        // header.title as well as shown.
        this.header.title = this.getContext().getResources().getString(i != 0 ? 2131427622 : 2131427623, new Object[] { this.date.get(2) + 1, this.date.get(5) });
        this.titleView.setText((CharSequence) this.header.title);
    }

    /**
     * Pending entries receive the new mode too, so rows inflated later come up in it.
     */
    public final void setEditMode(final boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < this.itemContainer.getChildCount(); ++i) {
            ((OupengHistoryItemView) this.itemContainer.getChildAt(i)).setEditMode(this.editMode);
        }
        if (this.hasPendingItems()) {
            final Iterator<SelectionItem> iterator = (Iterator<SelectionItem>) this.pendingItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().inEditMode = this.editMode;
            }
        }
        this.updateSelectAllView();
    }

    /**
     * Each inflated row whose state actually changes posts its own selection event through
     * setChecked; pending entries are only updated.
     */
    public final void setAllChecked(final boolean checked) {
        for (int i = 0; i < this.itemContainer.getChildCount(); ++i) {
            ((OupengHistoryItemView) this.itemContainer.getChildAt(i)).setChecked(checked);
        }
        if (this.hasPendingItems()) {
            final Iterator<SelectionItem> iterator = (Iterator<SelectionItem>) this.pendingItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().isChecked = checked;
            }
        }
        this.updateSelectAllView();
    }

    /**
     * Returns true only when every row and every pending entry is checked, which includes the case
     * where there are none at all.
     */
    public final boolean isAllChecked() {
        boolean result = false;
        for (int i = 0; i < this.itemContainer.getChildCount(); ++i) {
            if (!((OupengHistoryItemView) this.itemContainer.getChildAt(i)).checked) {
                return false;
            }
        }
        if (this.hasPendingItems()) {
            final Iterator<SelectionItem> iterator = (Iterator<SelectionItem>) this.pendingItems.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isChecked) {
                    result = false;
                    return result;
                }
            }
        }
        return true;
    }

    public final void updateSelectAllView() {
        // Visibility 8 is GONE outside edit mode, and the selected look is forced off there
        // regardless of the items' checked state.
        this.selectAllView.setVisibility(this.editMode ? 0 : 8);
        this.selectAllView.setSelected(this.editMode ? this.isAllChecked() : false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this.busSubscriber);
        // The first batch runs 50 ms after attach, and only if entries are waiting.
        this.scheduleLoadMore(50L);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case 2131559132:
            case 2131559134: {
                // A click on the section itself or on the select-all view flips the whole section:
                // if all items are checked they all become unchecked, otherwise all become
                // checked.
                this.setAllChecked(!this.isAllChecked());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this.busSubscriber);
        this.removeCallbacks(this.loadMoreTask);
        // Pending entries are discarded on detach, so a reattached section shows only the rows
        // already inflated.
        if (this.pendingItems != null) {
            this.pendingItems.clear();
            this.pendingItems = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.setOnClickListener((View.OnClickListener) this);
        this.setOnLongClickListener((View.OnLongClickListener) this);
        this.titleView = (TextView) this.findViewById(2131559133);
        (this.selectAllView = (ImageView) this.findViewById(2131559134)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public boolean onLongClick(final View view) {
        // Outside edit mode the press posts the edit-mode event and checks every item, without
        // setting editMode here; in edit mode it acts as a click. Returning true in both cases
        // consumes the press so no click follows.
        if (!this.editMode) {
            EventBus.post(new HistoryEditModeEvent(true, false));
            this.setAllChecked(true);
            return true;
        }
        this.onClick(view);
        return true;
    }
}
