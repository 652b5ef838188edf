package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Ends the camera shortcut's shrink-away: hides it, restores its look for the next showing, and
 * offers the dialer in its place.
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {
    final ScreenLockActivity activity;

    public HideAnimatorListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View camera = ScreenLockActivity.getCameraView(activity);
        camera.animate().setListener(null);
        camera.setVisibility(View.GONE);
        camera.setScaleX(1f);
        camera.setScaleY(1f);
        camera.setAlpha(1f);
        camera.setTranslationX(0f);
        camera.setTranslationY(0f);
        camera.setEnabled(true);
        View dialer = ScreenLockActivity.getDialerView(activity);
        if (dialer.getVisibility() == View.GONE) {
            ScreenLockActivity.fadeInView(dialer);
        }
    }
}
