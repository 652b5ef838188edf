/*
 * Video-player callbacks for an ad splash. Load start marks the splash ready and cancels its
 * pending delayed task. Once the duration is known it starts the countdown, schedules the
 * dismissal and reports an action at second 0. Playback start hides the controls, and buffering,
 * end, pause and retry are ignored.
 */
package unnamed;

import android.view.View;

import com.opera.android.splash.AdSplash;

public final class SplashCallback implements VideoControlCallbacks {
    private final AdSplash splash;
    private final AdCardController listener;

    public SplashCallback(AdSplash adSplash, AdCardController adCard) {
        splash = adSplash;
        listener = adCard;
    }

    @Override
    public final void onLoadStart() {
        AdSplash.setReady(splash);
        splash.cancelDelayedTask();
    }

    @Override
    public final void onDurationChanged(int duration) {
        AdSplash.startCountdown(splash, duration);
        AdSplash.postDelayedDismiss(splash, duration, listener);
        listener.reportAction(0);
    }

    @Override
    public final void onPlaybackStarted() {
        splash.findViewById(R.id.controls).setVisibility(View.GONE);
    }

    @Override
    public final void onBufferUpdate(int percent) {
    }

    @Override
    public final void onPlaybackEnded() {
    }

    @Override
    public final void onPlaybackPaused() {
    }

    @Override
    public final void onRetry() {
    }
}
