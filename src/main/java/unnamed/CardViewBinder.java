/*
 * Binds a card item into a row. The constructor chooses a CardProvider from the item's usage type,
 * and bind empties the row and adds that provider's view for the observer's channel. unbind does
 * nothing, and the name is the item's id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.android.card.ChannelGuideCard;

public final class CardViewBinder extends FlowItemBinder {
    private CardFlowItem data;
    private CardProvider presenter;

    public CardViewBinder(CardFlowItem cardFlowItem) {
        this.data = cardFlowItem;
        // Feature toggles are initialised with the app context on every construction, before the
        // presenter is built.
        FeatureToggles.getInstance().init(AppEnvironment2.getAppContext());
        // Only CHANNEL_GUIDE gets a presenter. Any other usage type leaves it null, so bind just
        // empties the row.
        this.presenter = this.data.usageType == UsageType.CHANNEL_GUIDE ? new ChannelGuideCard() : null;
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.CARD;
    }

    @Override
    public final void bind(View view, int i, NewsFlowChannelObserver observer) {
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.removeAllViews();
        if (this.presenter != null) {
            // The row position i is passed through to the presenter.
            viewGroup.addView(this.presenter.createView(viewGroup.getContext(), observer.getChannel(), i, viewGroup));
        }
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final String getName() {
        return this.data.id;
    }
}
