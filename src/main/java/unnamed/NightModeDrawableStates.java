package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The drawable state set that night-mode views merge into their state, so state lists can pick
 * night variants. The one array is read under several names.
 */
public final class NightModeDrawableStates {
    /**
     * The night_mode attribute (index 0 of ResourceIds.NightMode).
     */
    public static final int[] NIGHT_MODE_STATE_SET = {2130772055};
    public static final int[] states = NIGHT_MODE_STATE_SET;
    public static final int[] STATES = NIGHT_MODE_STATE_SET;
    public static final int[] NIGHT_MODE_STATE = NIGHT_MODE_STATE_SET;
    public static final int[] NIGHT_STATE_SET = NIGHT_MODE_STATE_SET;
    public static final int[] STATE_NIGHT_MODE = NIGHT_MODE_STATE_SET;

    private NightModeDrawableStates() {
    }

    /**
     * Sets the night mode of the view and of every NightModeAware view below it.
     */
    public static void apply(View view, boolean nightMode) {
        if (view instanceof NightModeAware) {
            ((NightModeAware) view).setNightMode(nightMode);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), nightMode);
            }
        }
    }
}
