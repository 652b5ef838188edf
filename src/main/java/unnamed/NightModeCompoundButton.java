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
    private boolean clicking;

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
     * The app's check box toggles itself in its click listener; the toggle that CompoundButton
     * makes before calling the listener is skipped, so one click changes the state once.
     */
    @Override
    public boolean performClick() {
        clicking = true;
        try {
            return super.performClick();
        } finally {
            clicking = false;
        }
    }

    @Override
    public void toggle() {
        if (clicking) {
            clicking = false;
            return;
        }
        super.toggle();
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
