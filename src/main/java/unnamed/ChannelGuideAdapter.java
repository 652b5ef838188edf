/*
 * Adapts a list of guide items for a grid or list view. Each position maps to one item, and its id
 * is the position itself. Each cell is a centred TextView, reused when the recycled view already
 * is one.
 */
package unnamed;

import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.opera.android.card.ChannelGuideCard;
import com.opera.android.card.ChannelGuideCard$ChannelGuideItem;

/**
 * Cells of the channel-guide card: one per suggested channel, showing its name. A tap reports the
 * channel and selects it (adding it to the channel list first if needed).
 */
public final class ChannelGuideAdapter extends BaseAdapter {
    final ChannelGuideCard card;
    private final Context context;
    private final List<ChannelGuideCard$ChannelGuideItem> items;

    public ChannelGuideAdapter(final ChannelGuideCard card, final Context context, final List<ChannelGuideCard$ChannelGuideItem> items) {
        this.card = card;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final ChannelGuideCard$ChannelGuideItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled view that is not a TextView is dropped and a new one made, so a view of
        // another type is never cast.
        final TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final ChannelGuideCard$ChannelGuideItem item = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setText(item.nameCn);
        // A fresh listener is set at every bind, so a reused cell reports the item now at its
        // position rather than the one it showed before. The tap is reported before the channel is
        // selected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ChannelGuideCard.reportEvent(item.id);
                ChannelGuideCard.selectChannel(item.id);
            }
        });
        return view;
    }
}
