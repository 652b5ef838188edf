/*
 * Abstract binder produced by a FlowViewFactory: bind fills a View given an int and a
 * NewsFlowChannelObserver, unbind takes the same view and observer back, and getName and
 * getViewType identify the binder.
 */
package unnamed;

import android.view.View;

public abstract class FlowItemBinder {
    public abstract void bind(View view, int i, NewsFlowChannelObserver newsFlowChannelObserver);
    public abstract String getName();
    public abstract BinderType getViewType();

    public abstract void unbind(View view, NewsFlowChannelObserver newsFlowChannelObserver);
}
