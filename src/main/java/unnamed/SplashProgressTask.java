/*
 * Reports video progress once a second while the ad video plays. Each run reports the position in
 * whole seconds and reposts itself until the duration is reached. If the video is not playing, it
 * does not repost.
 */
package unnamed;

import com.opera.android.splash.AdSplash;

public final class SplashProgressTask implements Runnable {

    private final AdSplash splash;
    private final AdCardController listener;
    private final int durationMs;

    public SplashProgressTask(AdSplash adSplash, AdCardController adCard, int duration) {
        splash = adSplash;
        listener = adCard;
        durationMs = duration;
    }

    @Override
    public final void run() {
        if (AdSplash.getVideoView(splash) != null && AdSplash.getVideoView(splash).isPlaying()) {
            if (listener == null || AdSplash.getHandler(splash) == null) {
                return;
            }

            int currentMs = AdSplash.getVideoView(splash).getCurrentPosition();
            listener.reportAction(currentMs / 1000);

            // Drop pending updates before scheduling the next one
            AdSplash.getHandler(splash).removeCallbacksAndMessages(null);
            // With a 15000 ms duration, a run at 14500 ms reposts and a run at 15200 ms stops.
            if (currentMs < durationMs) {
                AdSplash.getHandler(splash).postDelayed(this, 1000);
            }
        }
    }

}
