/*
 * Renders a history card as a vertical stack of child cards, each built from one FlowItem of the
 * HistoryFlowItem and followed by a divider. Children are created lazily: loadItems appends
 * binders in data order, one on the first bind and ten per click of the "more" footer through
 * HistoryMoreClickListener. bind reuses child views tagged with their name. It binds only new
 * children and those queued in selectedItems by HistoryCallbackWrapper, then clears the queue. The
 * footer is hidden once every data item has a binder.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HistoryCard extends FlowItemBinder {
    HistoryCallbackWrapper wrapper;
    HistoryFlowItem data;
    /**
     * Binders for data.items in the same order; always a prefix of that list, growing only through
     * loadItems.
     */
    List<FlowItemBinder> items;
    /**
     * Children already shown that must be bound again on the next bind; filled by
     * HistoryCallbackWrapper.setScrollOffset and emptied at the end of bind.
     */
    List<FlowItemBinder> selectedItems;

    public HistoryCard(HistoryFlowItem historyItem) {
        this.data = historyItem;
        this.items = new ArrayList();
        this.selectedItems = new ArrayList();
    }

    @Override
    public final String getName() {
        return this.data.id;
    }

    /**
     * Appends binders for the next itemCount data items after those already loaded, stopping at
     * the end of data.items. Example: with 25 data items and 1 loaded, loadItems(10) adds indices
     * 1 to 10, leaving 11; with 20 loaded it adds only 5.
     */
    final void loadItems(int itemCount) {
        List<FlowItem> dataItems = this.data.items;
        int start = this.items.size();
        for (int i = start; i < Math.min(start + itemCount, dataItems.size()); i++) {
            this.items.add(dataItems.get(i).createViewFactory().createViewBinder());
        }
    }

    @Override
    public final void bind(View convertView, int position, NewsFlowChannelObserver observer) {
        this.data.hasItems();
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.cards);
        // Children get the wrapper rather than the observer, so a child's setScrollOffset call is
        // reported as this whole card's position.
        this.wrapper = new HistoryCallbackWrapper(this, observer, position);
        if (this.items.isEmpty()) {
            loadItems(1);
        }
        HistoryCallbackWrapper holder = this.wrapper;
        // Maps each current child view's tag (its card's getName()) to the view so it can be
        // reused after removeAllViews; untagged children, such as the dividers, are dropped.
        HashMap hashMap = new HashMap();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            String str = (String) childAt.getTag(R.id.tag);
            if (!TextUtils.isEmpty(str)) {
                hashMap.put(str, childAt);
            }
        }
        linearLayout.removeAllViews();
        int dimensionPixelOffset = linearLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.divider_size);
        int dimensionPixelOffset2 = linearLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.divider_margin);
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            FlowItemBinder flowItemCard = this.items.get(i2);
            String str2 = flowItemCard.getName();
            View view = (View) hashMap.get(str2);
            // A name with no existing view gets a new view, tagged and bound; an existing view is
            // bound again only if its child is queued in selectedItems, otherwise it is re-added
            // unchanged.
            if (view == null) {
                view = flowItemCard.getViewType().createView(linearLayout.getContext(), linearLayout);
                view.setTag(R.id.tag, str2);
                flowItemCard.bind(view, i2, holder);
            } else if (this.selectedItems.contains(flowItemCard)) {
                flowItemCard.bind(view, i2, holder);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
            linearLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));
            NightModeView nightModeView = new NightModeView(linearLayout.getContext());
            nightModeView.setBackgroundResource(R.drawable.divider);
            // Each child is followed by a full-width divider of divider_size height, inset by
            // divider_margin on both sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.height = dimensionPixelOffset;
            layoutParams.rightMargin = dimensionPixelOffset2;
            layoutParams.leftMargin = dimensionPixelOffset2;
            linearLayout.addView(nightModeView, layoutParams);
        }
        // Cleared only after every child has been considered, so each queued child is re-bound
        // once.
        this.selectedItems.clear();
        TextView textView = (TextView) convertView.findViewById(R.id.history_subtitle);
        // A single loaded child shows the latest-visit subtitle; two or more show the more-history
        // subtitle.
        if (this.items.size() == 1) {
            textView.setText(R.string.latest_visit_history);
        } else {
            textView.setText(R.string.more_visit_history);
        }
        LinearLayout linearLayout2 = (LinearLayout) convertView.findViewById(R.id.visit_history_more_footer);
        // Visibility 8 is GONE: the footer disappears once every data item has a binder, and 0
        // (VISIBLE) shows it while more remain.
        if (this.items.size() == this.data.items.size()) {
            linearLayout2.setVisibility(8);
        } else {
            linearLayout2.setVisibility(0);
        }
        // The footer gets the plain observer, not the wrapper, so its setScrollOffset call reports
        // this card's position directly.
        linearLayout2.setOnClickListener(new HistoryMoreClickListener(this, observer, position));
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
        this.wrapper = null;
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.HISTORY;
    }
}
