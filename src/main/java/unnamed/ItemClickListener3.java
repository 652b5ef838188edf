package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * When the ad row is clicked, reports the ad click (the container and channel id were given to the
 * ad when its view was bound).
 */
final class ItemClickListener3 implements View.OnClickListener {
    final AdItemViewBinder owner;
    final ViewGroup container;
    final Channel item;

    ItemClickListener3(AdItemViewBinder adItemViewBinder, ViewGroup viewGroup, Channel channel) {
        this.owner = adItemViewBinder;
        this.container = viewGroup;
        this.item = channel;
    }

    @Override
    public final void onClick(View view) {
        // This listener is attached only from bindNewsView, which runs only once the holder has an
        // ad.
        owner.holder.adData.reportClick(0);
    }
}
