/*
 * A single history row that shows an item's title, URL and cached icon, opens the URL on a plain
 * tap, and in edit mode acts as a selectable row with a check box. The view must finish inflating,
 * which finds its child views, before bindItem is called. Selection state lives in the editMode
 * and checked fields. Every actual flip of checked posts a HistorySelectionChangedEvent. A long
 * press switches the row into edit mode and also posts a HistoryEditModeEvent.
 */
package com.opera.android.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeFrameLayout;

import unnamed.EventBus;
import unnamed.AppEnvironment2;
import unnamed.HistoryEditModeEvent;
import unnamed.OpenTarget;
import unnamed.HistorySelectionChangedEvent;
import unnamed.HistoryStore;
import unnamed.HistoryOpener;
import unnamed.HistoryItem3;
import unnamed.IconCache;
import unnamed.IdCacheKey;

public class OupengHistoryItemView extends NightModeFrameLayout implements View.OnClickListener, View.OnLongClickListener {
    public HistoryItem3 item;
    public boolean editMode;
    /**
     * The section view reads checked directly in isAllChecked, so it must stay in step with what
     * the check box shows.
     */
    public boolean checked;
    private ImageView thumbnail;
    private TextView titleView;
    private TextView urlView;
    private ImageView checkBox;

    public OupengHistoryItemView(final Context context) {
        super(context);
    }

    public OupengHistoryItemView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public OupengHistoryItemView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    /**
     * This is the single place where checked flips: setChecked, onClick and onLongClick all go
     * through it, so each flip posts exactly one selection event.
     */
    private void toggleChecked() {
        this.checked = !this.checked;
        this.updateCheckBox();
        EventBus.post(new HistorySelectionChangedEvent());
    }

    private void enterEditMode() {
        if (!this.editMode) {
            this.editMode = true;
            this.updateCheckBox();
        }
    }

    /**
     * Visibility 0 is VISIBLE and 4 is INVISIBLE, so outside edit mode the check box keeps its
     * layout space and the row does not shift when edit mode toggles.
     */
    private void updateCheckBox() {
        this.checkBox.setSelected(this.checked);
        this.checkBox.setVisibility(this.editMode ? 0 : 4);
    }

    public final void bindItem(final HistoryItem3 item3) {
        this.item = item3;
        this.titleView.setText(this.item.title);
        this.urlView.setText(this.item.url);
        final IconCache instance = IconCache.getInstance();
        final int itemId = this.item.itemId;
        HistoryStore.getInstance();
        final String iconKey = HistoryStore.getIconKey(itemId);
        final IdCacheKey cacheKey = new IdCacheKey(itemId, iconKey);
        final Bitmap bitmap = instance.getBitmap(iconKey, cacheKey);
        // If the cache returns no bitmap for the key, the thumbnail is left unchanged.
        if (bitmap != null) {
            this.thumbnail.setImageBitmap(bitmap);
        }
        this.updateCheckBox();
    }

    /**
     * Only a real change toggles, so passing the current value posts no event.
     */
    public final void setChecked(final boolean checked) {
        if (checked != this.checked) {
            this.toggleChecked();
        }
    }

    public final void setEditMode(final boolean b) {
        if (b) {
            this.enterEditMode();
        } else if (this.editMode) {
            this.checked = false;
            this.editMode = false;
            this.updateCheckBox();
        }
    }

    @Override
    public void onClick(final View view) {
        if (this.editMode) {
            this.toggleChecked();
            return;
        }
        // The back stack is popped first, then the URL opens in the current tab.
        AppEnvironment2.getMainActivity().getFragmentManager().popBackStackImmediate();
        final HistoryItem3 item3 = this.item;
        HistoryOpener.openUrl(item3.url, item3.title, OpenTarget.CURRENT_TAB);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views are resolved here, so bindItem and updateCheckBox depend on inflation having
        // finished; the check box shares this view's click handler.
        this.thumbnail = (ImageView) this.findViewById(2131559120);
        this.titleView = (TextView) this.findViewById(2131559122);
        this.urlView = (TextView) this.findViewById(2131559123);
        (this.checkBox = (ImageView) this.findViewById(2131559121)).setOnClickListener((View.OnClickListener) this);
        this.setOnClickListener((View.OnClickListener) this);
        this.setOnLongClickListener((View.OnLongClickListener) this);
    }

    @Override
    public boolean onLongClick(final View view) {
        // Edit mode is entered locally before the event is posted, and the following toggle then
        // flips this row, so an unchecked row becomes checked; returning true consumes the press
        // so onClick does not also fire.
        if (!this.editMode) {
            this.enterEditMode();
            EventBus.post(new HistoryEditModeEvent(true, false));
        }
        this.toggleChecked();
        return true;
    }
}
