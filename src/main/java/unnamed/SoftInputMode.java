package unnamed;

import android.view.WindowManager;

/**
 * How a window adjusts when the soft keyboard shows. ADJUST_RESIZE is the activity's own mode.
 * Dialogs switch to ADJUST_NOTHING while they are open and put the saved mode back when dismissed.
 */
public enum SoftInputMode {
    ADJUST_RESIZE(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE),
    ADJUST_NOTHING(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    /**
     * The SOFT_INPUT_ADJUST_* value of WindowManager.LayoutParams.
     */
    final int flag;

    SoftInputMode(int flag) {
        this.flag = flag;
    }
}
