/*
 * Handles a click on the ad details: it cancels the splash's pending delayed task, then reports a
 * click with argument 0 to the ad card controller.
 */
package unnamed;

import android.view.View;

import com.opera.android.splash.AdSplash;

public final class SplashDetailClickListener implements View.OnClickListener {

    private final AdSplash splash;
    private final AdCardController listener;

    public SplashDetailClickListener(AdSplash adSplash, AdCardController adCard) {
        splash = adSplash;
        listener = adCard;
    }

    @Override
    public final void onClick(View v) {
        splash.cancelDelayedTask();

        listener.reportClick(0);
    }

}
