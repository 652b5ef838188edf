/*
 * Drives a footer view from the channel's load state. bind stores the view, gives it a click
 * callback and registers with the observer. The observer can then call showLoading, setVisible and
 * onLoadStateChanged. unbind unregisters and clears the callback.
 */
package unnamed;

import android.view.View;

public final class FooterBinder extends FlowItemBinder implements PresenterView {
    /**
     * Null until the first bind. Every state update checks it, and it is not cleared on unbind.
     */
    private FooterView footerView;

    /**
     * Does nothing until a view is bound.
     */
    private void showState(FooterState footerState) {
        if (footerView != null) {
            footerView.setState(footerState);
        }
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.FOOTER;
    }

    @Override
    public final void bind(View view, int i, NewsFlowChannelObserver observer) {
        this.footerView = (FooterView) view;
        this.footerView.callback = new CallbackClickListener(this, observer);
        observer.register(this);
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
        // Unregisters before dropping the callback, so the observer stops calling in first.
        observer.unregister(this);
        this.footerView.callback = null;
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void showLoading() {
        showState(FooterState.Loading);
    }

    @Override
    public final void setVisible(boolean visible) {
        if (footerView != null) {
            // INVISIBLE keeps the footer's height in the list while hiding it.
            footerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadStateChanged(LoadState2 loadState2) {
        FooterState footerState;
        switch (loadState2) {
            case NORMAL:
                footerState = FooterState.Normal;
                break;
            case NO_MORE:
                footerState = FooterState.TheEnd;
                break;
            // Every state other than NORMAL and NO_MORE, load errors included, shows LoadError.
            default:
                footerState = FooterState.LoadError;
                break;
        }
        showState(footerState);
    }
}
