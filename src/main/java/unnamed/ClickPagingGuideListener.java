package unnamed;

import android.view.View;

/**
 * A tap anywhere on the click-paging guide dismisses it.
 */
final class ClickPagingGuideListener implements View.OnClickListener {
    private final MainEventHandler handler;

    ClickPagingGuideListener(MainEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
