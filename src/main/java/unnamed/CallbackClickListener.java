/*
 * Handles a view click by calling show() on the NewsFlowChannelObserver given at construction;
 * which view was clicked is not consulted.
 */
package unnamed;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
    final FooterBinder binder;
    final NewsFlowChannelObserver observer;

    CallbackClickListener(FooterBinder footerBinder, NewsFlowChannelObserver newsFlowChannelObserver) {
        this.binder = footerBinder;
        this.observer = newsFlowChannelObserver;
    }

    @Override
    public final void onClick(View view) {
        this.observer.show();
    }
}
