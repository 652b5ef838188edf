/*
 * Skip button listener: a click cancels the splash's pending delayed task and does nothing more.
 */
package unnamed;

import android.view.View;

import com.opera.android.splash.AdSplash;

public final class SplashSkipClickListener implements View.OnClickListener {

    private final AdSplash splash;

    public SplashSkipClickListener(AdSplash adSplash) {
        splash = adSplash;
    }

    @Override
    public final void onClick(View v) {
        splash.cancelDelayedTask();
    }

}
