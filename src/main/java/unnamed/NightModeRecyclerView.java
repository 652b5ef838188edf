/*
 * RecyclerView that adds the night mode drawable states while the night_mode setting is on. The
 * flag is read from SettingsManager on attach and after a temporary detach, outside edit mode.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.opera.android.settings.SettingsManager;

/**
 * NightModeAware RecyclerView.
 */
public class NightModeRecyclerView extends RecyclerView implements NightModeAware {

    protected boolean nightMode;

    public NightModeRecyclerView(Context context) {
        super(context);
    }

    @Override
    public final void setNightMode(boolean enable) {
        if (enable != nightMode) {
            nightMode = enable;
            refreshDrawableState();
            // Also schedules a redraw, which postInvalidate allows from any thread.
            postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves room for the night states, which mergeDrawableStates appends.
        int[] drawableState = super.onCreateDrawableState(
                extraSpace + (nightMode ? NightModeDrawableStates.STATES.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeDrawableStates.STATES);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Re-apply night mode, which may have changed while temporarily detached
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }
}
