package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and switches the window's soft-input adjust mode. The mode
 * last set here is remembered, so it can be saved before a change and set back later.
 */
public final class KeyboardUtils {
    private static SoftInputMode current = SoftInputMode.ADJUST_RESIZE;

    /**
     * Hides the keyboard that is open for the view's window. A null view, such as a missing current
     * focus, does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and asks for the keyboard to show for it.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the mode last set through restoreWindowFlags, or ADJUST_RESIZE before any.
     */
    public static SoftInputMode saveWindowFlags() {
        return current;
    }

    /**
     * Sets the window's adjust mode and remembers it. The keyboard state bits of the window's mode
     * are kept.
     */
    public static void restoreWindowFlags(Window window, SoftInputMode mode) {
        int state = window.getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        window.setSoftInputMode(state | mode.flag);
        current = mode;
    }
}
