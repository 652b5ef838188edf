package unnamed;

import android.view.View;

import com.opera.android.nightmode.NightModeCutScenes;

/**
 * Follows the "night_mode" setting: when it changes, every NightModeAware view under the given
 * root is recoloured at once, a ThemeChangedEvent tells the screens that keep their own colours,
 * and a cut scene hides the switch: a snapshot of the old look is laid over the screen and faded
 * out, then NightModeCutSceneRunner calls finishTransition.
 */
public final class NightModeController {
    private static final long TRANSITION_MS = 400;
    private static NightModeController instance;
    private NightModeCutScenes activeCutScenes;
    private Runnable pendingRunner;

    private NightModeController() {
    }

    public static synchronized NightModeController getInstance() {
        if (instance == null) {
            instance = new NightModeController();
        }
        return instance;
    }

    /**
     * Called once the setting holds nightMode. cutScenes may be null for a switch without the
     * transition.
     */
    public final void setNightMode(boolean nightMode, View root, NightModeCutScenes cutScenes) {
        finishTransition();
        if (cutScenes != null && root.getWidth() > 0 && root.getHeight() > 0) {
            cutScenes.firstImage.setImageDrawable(cutScenes.captureViewAsDrawable(root));
            cutScenes.setAlpha(1.0f);
            cutScenes.setVisibility(View.VISIBLE);
            this.activeCutScenes = cutScenes;
        }
        NightModeDrawableStates.apply(root, nightMode);
        EventBus.post(new ThemeChangedEvent());
        if (this.activeCutScenes != null) {
            cutScenes.animate().alpha(0.0f).setDuration(TRANSITION_MS);
            Runnable runner = new NightModeCutSceneRunner(cutScenes);
            this.pendingRunner = runner;
            cutScenes.postDelayed(runner, TRANSITION_MS);
        }
    }

    /** Hides the cut scene and drops its snapshot; nothing happens when none is showing. */
    public final void finishTransition() {
        NightModeCutScenes cutScenes = this.activeCutScenes;
        if (cutScenes != null) {
            this.activeCutScenes = null;
            cutScenes.removeCallbacks(this.pendingRunner);
            this.pendingRunner = null;
            cutScenes.animate().cancel();
            cutScenes.setVisibility(View.GONE);
            cutScenes.firstImage.setImageDrawable(null);
            cutScenes.setAlpha(1.0f);
        }
    }
}
