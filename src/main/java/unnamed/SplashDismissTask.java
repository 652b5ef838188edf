/*
 * Runnable that, when run, only cancels the splash's pending delayed task.
 */
package unnamed;

import com.opera.android.splash.AdSplash;

public final class SplashDismissTask implements Runnable {

    private final AdSplash splash;

    public SplashDismissTask(AdSplash adSplash) {
        splash = adSplash;
    }

    @Override
    public final void run() {
        splash.cancelDelayedTask();
    }

}
