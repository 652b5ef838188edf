package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Per-view helper handed out by ViewCompatImpl.getDelegateHelper. It holds its view weakly, so a
 * cache keyed by the view does not keep the view alive.
 */
final class ViewDelegateHelper {
    final WeakReference<View> view;

    ViewDelegateHelper(View view) {
        this.view = new WeakReference<View>(view);
    }
}
