/*
 * Placeholder binder for the DUMMY view type. bind only clears any click listener a reused row may
 * still carry, and the name is an empty string.
 */
package unnamed;

import android.view.View;

public final class DummyBinder extends FlowItemBinder {
    @Override
    public final BinderType getViewType() {
        return BinderType.DUMMY;
    }

    @Override
    public final void bind(View view, int i, NewsFlowChannelObserver observer) {
        view.setOnClickListener(null);
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final String getName() {
        return "";
    }
}
