/*
 * Binds a tip item's view with the feed_tip_reload text and a visible icon; a tap goes to
 * NewContentBannerClickListener with this card's position. It reports the same BinderType,
 * TIP_NEW_CONTENT, as NewContentTipCard, which differs in its text and in hiding the icon.
 */
package unnamed;

import android.view.View;

import com.opera.android.nightmode.NightModeImageView;
import com.opera.android.nightmode.NightModeTextView;

public final class NewContentBannerCard extends FlowItemBinder {
    NewContentRefreshTipFlowItem item;

    public NewContentBannerCard(NewContentRefreshTipFlowItem newContentRefreshTipFlowItem) {
        this.item = newContentRefreshTipFlowItem;
    }

    @Override
    public final String getName() {
        return this.item.uuid;
    }

    @Override
    public final void bind(View view, int position, NewsFlowChannelObserver observer) {
        NightModeTextView tv = (NightModeTextView) view.findViewById(R.id.tv);
        NightModeImageView iv = (NightModeImageView) view.findViewById(R.id.iv);
        tv.setText(R.string.feed_tip_reload);
        iv.setVisibility(0);
        view.setOnClickListener(new NewContentBannerClickListener(this, observer, position));
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.TIP_NEW_CONTENT;
    }
}
