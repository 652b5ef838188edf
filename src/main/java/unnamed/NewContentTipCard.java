/*
 * Binds the new-content tip with the feed_tip_see_new_count text and its icon hidden (8 is GONE),
 * sending taps to NewContentTipClickListener with this card's position. It shares TIP_NEW_CONTENT
 * with NewContentBannerCard, whose layout has the same tv and iv views.
 */
package unnamed;

import android.view.View;

import com.opera.android.nightmode.NightModeImageView;
import com.opera.android.nightmode.NightModeTextView;

public final class NewContentTipCard extends FlowItemBinder {
    NewArriveTipFlowItem item;

    public NewContentTipCard(NewArriveTipFlowItem newArriveTipFlowItem) {
        this.item = newArriveTipFlowItem;
    }

    @Override
    public final String getName() {
        return this.item.uuid;
    }

    @Override
    public final void bind(View view, int position, NewsFlowChannelObserver observer) {
        NightModeTextView tv = (NightModeTextView) view.findViewById(R.id.tv);
        NightModeImageView iv = (NightModeImageView) view.findViewById(R.id.iv);
        tv.setText(R.string.feed_tip_see_new_count);
        iv.setVisibility(8);
        view.setOnClickListener(new NewContentTipClickListener(this, observer, position));
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.TIP_NEW_CONTENT;
    }
}
