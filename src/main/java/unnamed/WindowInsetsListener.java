/*
 * Sets a view's top padding from the system window insets each time they are applied.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Keeps the lock screen's scrolling content below the status bar.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    final ScreenLockActivity activity;

    public WindowInsetsListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Left, right and bottom keep their padding, and the insets go back unconsumed, so child
        // views still see them.
        view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
