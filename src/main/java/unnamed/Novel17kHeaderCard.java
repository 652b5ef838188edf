/*
 * Binds the channel's header row from the flow item's entry list. The row's children are rebuilt
 * on every bind. No state is kept per view, so unbind has nothing to undo.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.newsflow.ui.tab.model.Novel17kFlowModel$Novel17kEntry;

/**
 * Header row of the 17k novel channel: one equal-width entry per configured link; a tap opens the
 * entry's page.
 */
public final class Novel17kHeaderCard extends FlowItemBinder {
    private final Novel17kHeaderFlowItem item;

    public Novel17kHeaderCard(final Novel17kHeaderFlowItem item) {
        this.item = item;
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NOVEL_17K_HEADER;
    }

    @Override
    public final void bind(final View view, final int position, final NewsFlowChannelObserver observer) {
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.cards);
        // Clearing first matters because a recycled row still holds the previous bind's entries,
        // which would otherwise pile up.
        container.removeAllViews();
        for (final Novel17kFlowModel$Novel17kEntry entry : item.entries) {
            final TextView entryView = new TextView(view.getContext());
            entryView.setGravity(Gravity.CENTER);
            entryView.setText(entry.name);
            entryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Each listener captures its own entry, so a tap opens that entry's url with
                    // the News source.
                    EventBus.post(new OpenUrlRequest(entry.url, OpenSource.News, false));
                }
            });
            // A width of 0 with weight 1 splits the row evenly: with three entries, each takes a
            // third of the container.
            container.addView(entryView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public final void unbind(final View view, final NewsFlowChannelObserver observer) {
    }

    @Override
    public final String getName() {
        return "novel_17k_header";
    }
}
