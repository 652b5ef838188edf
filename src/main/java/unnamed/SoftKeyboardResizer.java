/*
 * Attaches a LayoutChangeListener to the first child of a frame layout in the given activity; the
 * listener then keeps that child's height equal to the visible window area.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class SoftKeyboardResizer {
    final View contentView;
    final FrameLayout.LayoutParams contentLayoutParams;

    public SoftKeyboardResizer(Activity activity) {
        this.contentView = ((FrameLayout) activity.findViewById(2131558500)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }
}
