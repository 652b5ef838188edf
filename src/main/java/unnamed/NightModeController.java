package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.android.nightmode.NightModeCutScenes;
import com.opera.android.settings.SettingsManager;

/**
 * Switches night mode on and off. The new value is stored under "night_mode" (which posts its
 * NamedEvent), every NightModeAware view under the given root is recoloured at once, a
 * ThemeChangedEvent tells the screens that keep their own colours, and a cut
 * scene hides the switch: a snapshot of the old look is laid over the screen and faded out, then
 * NightModeCutSceneRunner calls finishTransition.
 */
public final class NightModeController {
    private static final long TRANSITION_MS = 400;
    private static NightModeController instance;
    private NightModeCutScenes activeCutScenes;

    private NightModeController() {
    }

    public static synchronized NightModeController getInstance() {
        if (instance == null) {
            instance = new NightModeController();
        }
        return instance;
    }

    /**
     * Does nothing when the mode is already the asked one. cutScenes may be null for a switch
     * without the transition.
     */
    public final void setNightMode(boolean nightMode, View root, NightModeCutScenes cutScenes) {
        SettingsManager settings = SettingsManager.getInstance();
        if (settings.getBooleanValue("night_mode") == nightMode) {
            return;
        }
        finishTransition();
        if (cutScenes != null && root.getWidth() > 0 && root.getHeight() > 0) {
            cutScenes.firstImage.setImageDrawable(cutScenes.captureViewAsDrawable(root));
            cutScenes.setAlpha(1.0f);
            cutScenes.setVisibility(View.VISIBLE);
            this.activeCutScenes = cutScenes;
        }
        settings.setBooleanValue("night_mode", nightMode);
        applyNightMode(root, nightMode);
        EventBus.post(new ThemeChangedEvent());
        if (this.activeCutScenes != null) {
            cutScenes.animate().alpha(0.0f).setDuration(TRANSITION_MS);
            cutScenes.postDelayed(new NightModeCutSceneRunner(cutScenes), TRANSITION_MS);
        }
    }

    /** Calls setNightMode on the view and every NightModeAware view below it. */
    private static void applyNightMode(View view, boolean nightMode) {
        if (view instanceof NightModeAware) {
            ((NightModeAware) view).setNightMode(nightMode);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyNightMode(group.getChildAt(i), nightMode);
            }
        }
    }

    /** Hides the cut scene and drops its snapshot; nothing happens when none is showing. */
    public final void finishTransition() {
        NightModeCutScenes cutScenes = this.activeCutScenes;
        if (cutScenes != null) {
            this.activeCutScenes = null;
            cutScenes.animate().cancel();
            cutScenes.setVisibility(View.GONE);
            cutScenes.firstImage.setImageDrawable(null);
            cutScenes.setAlpha(1.0f);
        }
    }
}
