/*
 * ViewPager that keeps a night mode flag from the night_mode setting, read on attach and after a
 * temporary detach outside edit mode. While the flag is set, it adds the night mode drawable
 * states.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

/**
 * View that adds the night mode drawable states while night mode is enabled.
 */
public class NightModeView2 extends ViewPager implements NightModeAware {

    protected boolean nightMode;

    public NightModeView2(Context context) {
        super(context);
    }

    public NightModeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeView2(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is accepted but not passed on; only context and attrs reach ViewPager.
        super(context, attrs);
    }

    @Override
    public final void setNightMode(boolean enable) {
        if (enable != nightMode) {
            nightMode = enable;
            refreshDrawableState();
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
        // The array is sized for the night states only when night mode is on, since
        // mergeDrawableStates needs that free space.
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
