/*
 * Binds the tip that marks where the user last stopped reading: the formatted time of the item's
 * position goes into the last_loc string, with the icon visible. A tap calls hide() on the
 * observer through LastPositionTipClickListener, and unbind removes that click listener.
 */
package unnamed;

import android.view.View;

import com.opera.android.nightmode.NightModeImageView;
import com.opera.android.nightmode.NightModeTextView;

import java.util.Locale;

public final class LastPositionTipCard extends FlowItemBinder {
    private LastPositionTipFlowItem item;

    public LastPositionTipCard(LastPositionTipFlowItem item) {
        this.item = item;
    }

    @Override
    public final String getName() {
        return this.item.uuid;
    }

    @Override
    public final void bind(View view, int position, NewsFlowChannelObserver observer) {
        View page = view.findViewById(R.id.page);
        NightModeTextView tv = (NightModeTextView) view.findViewById(R.id.tv);
        NightModeImageView iv = (NightModeImageView) view.findViewById(R.id.iv);
        // CommonUtils.formatTime turns item.position into text, which is filled into the last_loc
        // template using the default locale.
        tv.setText(String.format(Locale.getDefault(), tv.getContext().getString(R.string.last_loc), CommonUtils.formatTime(tv.getContext(), this.item.position)));
        iv.setVisibility(0);
        // Without showTip, the page's padding is set to zero on all sides; with it, the layout's
        // own padding is left as is.
        if (!this.item.showTip) {
            page.setPadding(0, 0, 0, 0);
        }
        view.setOnClickListener(new LastPositionTipClickListener(this, observer));
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
        view.setOnClickListener(null);
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.TIP_LAST_POSITION;
    }
}
