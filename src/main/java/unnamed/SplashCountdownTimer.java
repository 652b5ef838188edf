/*
 * Countdown for the ad splash that ticks once a second and writes the skip text, with the whole
 * seconds left, into the given view; finishing does nothing.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.opera.android.splash.AdSplash;

public final class SplashCountdownTimer extends CountDownTimer {

    private final AdSplash splash;
    private final TextView countdownView;

    public SplashCountdownTimer(AdSplash adSplash, long countdown, TextView tv) {
        super(countdown, 1000);
        splash = adSplash;
        countdownView = tv;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4.
        countdownView.setText(splash.getContext().getResources().getString(R.string.splash_skip_text,
                String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
    }

}
