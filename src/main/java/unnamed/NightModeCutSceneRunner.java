/*
 * Runnable whose run finishes the pending night mode transition through the controller singleton.
 */
package unnamed;

import com.opera.android.nightmode.NightModeCutScenes;

public final class NightModeCutSceneRunner implements Runnable {

    final NightModeCutScenes cutScenes;

    public NightModeCutSceneRunner(NightModeCutScenes cutScenes) {
        this.cutScenes = cutScenes;
    }

    @Override
    public final void run() {
    	NightModeController.getInstance().finishTransition();
    }
	
}
