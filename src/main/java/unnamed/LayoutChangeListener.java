/*
 * On each global layout pass, sets the resizer's content view height to the height of the window's
 * visible frame, so the content shrinks when part of the window is covered.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardResizer owner;

    LayoutChangeListener(SoftKeyboardResizer softKeyboardResizer) {
        this.owner = softKeyboardResizer;
    }

    @Override
    public final void onGlobalLayout() {
        SoftKeyboardResizer softKeyboardResizer = this.owner;
        Rect rect = new Rect();
        softKeyboardResizer.contentView.getWindowVisibleDisplayFrame(rect);
        int i = rect.bottom - rect.top;
        // Setting layout params triggers another layout pass, so updating only on a change keeps
        // it from repeating.
        if (i != softKeyboardResizer.contentLayoutParams.height) {
            softKeyboardResizer.contentLayoutParams.height = i;
            softKeyboardResizer.contentView.setLayoutParams(softKeyboardResizer.contentLayoutParams);
        }
    }
}
