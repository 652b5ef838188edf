package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * One page of the bookmarks and history screen, showing a panel: its label in the tab strip
 * selects the page, its content is the panel's view, and other clicks of the screen go to the
 * panel (the action-mode text as the panel's select-all). Action mode is the panel's edit mode.
 */
public final class TabView implements View.OnClickListener {
    final BasePanel panel;
    final int index;
    private View label;

    TabView(BasePanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    public final View createTabView(int position) {
        TextView text = new TextView(panel.context);
        text.setText(panel.titleId);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(panel.context.getResources().getColorStateList(R.color.bookmark_history_tab_title));
        label = text;
        return text;
    }

    public final View getContentView() {
        return panel.getView();
    }

    public final void onDestroy() {
        panel.onDestroy();
    }

    public final void setActionMode(boolean on) {
        if (panel instanceof BookmarkPanel) {
            ((BookmarkPanel) panel).setEditMode(on);
        } else {
            EventBus.post(new HistoryEditModeEvent(on, false));
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == label) {
            ViewParent parent = view.getParent();
            while (parent != null && !(parent instanceof BookmarkHistoryView)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                ((BookmarkHistoryView) parent).selectTab(index);
            }
        } else if (view.getId() == R.id.single_actionmode) {
            // The screen's action-mode text is the page's select-all control.
            View selectAll = new View(panel.context);
            selectAll.setId(panel instanceof BookmarkPanel ? R.id.bookmark_panel_selectall : R.id.history_toggle_select_all);
            panel.onClick(selectAll);
        } else {
            panel.onClick(view);
        }
    }
}
