/*
 * Holds nested-scrolling state for one view: the parent it scrolls with, an enabled flag and an
 * offset array; hasScrollParent is true once scrollParent is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public final class NestedScrollHelper {
    public ViewParent scrollParent;
    public boolean nestedScrollingEnabled;
    public int[] scrollOffset;
    public final View view;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    public final boolean hasScrollParent() {
        return this.scrollParent != null;
    }
}
