package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.opera.android.settings.SettingsManager;

/**
 * NightModeAware CompoundButton, the base of the app's check box.
 */
public class NightModeCompoundButton extends CompoundButton implements NightModeAware {

    protected boolean nightMode;

    public NightModeCompoundButton(Context context) {
        super(context);
    }

    public NightModeCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Not final here, so subclasses may override it; only a real change refreshes the drawable
     * state.
     */
    @Override
    public void setNightMode(boolean enable) {
        if (enable != nightMode) {
            nightMode = enable;
            refreshDrawableState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isInEditMode keeps the settings singleton out of layout previews.
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra room for the night states is reserved only while nightMode is set, because
        // mergeDrawableStates writes into that space.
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
