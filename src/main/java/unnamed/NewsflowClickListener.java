/*
 * Click handler for the home button in the feed's tab bar; each click posts a NewsflowHomeEvent on
 * the event bus.
 */
package unnamed;

import android.view.View;

final class NewsflowClickListener implements View.OnClickListener {
    final NewsflowPageView owner;

    NewsflowClickListener(final NewsflowPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        EventBus.post(new NewsflowHomeEvent());
    }
}
