/*
 * Runs a LayoutCallback2 on the next global layout of a view, then unregisters itself so it fires
 * once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

final class RunOnceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final LayoutCallback2 callback;

    final View view;

    RunOnceLayoutListener(LayoutCallback2 callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    @SuppressLint("WrongCall")
    public final void onGlobalLayout() {
        // The callback runs before removal, inside the same layout notification.
        callback.onLayout();
        ViewUtils.removeGlobalLayoutListenerCompat(view.getViewTreeObserver(), this);
    }
}
